/*
 * Lets Lua scripts build and wire one tab page: each add method fills a ViewData record from its
 * arguments, passes it to the wrapped ITabPageView, and returns a Lua-facing wrapper around the
 * view it gets back. When the script supplies a LuaFunction, it is stored in mCallbackMap under
 * the new view's id, and a listener is attached that looks the function up by id when the event
 * fires. Every public entry point calls CheckRunUiThreadStatus.check() before touching the page.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import android.graphics.Bitmap;

import com.cm.plugin.gameassistant.impl.GameAssistantImpl;
import com.cm.plugin.gameassistant.impl.LuaScriptManager;
import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.setting.viewinterface.IButtonView;
import com.cm.plugin.gameassistant.setting.viewinterface.ICheckBoxView;
import com.cm.plugin.gameassistant.setting.viewinterface.ICompoundButton;
import com.cm.plugin.gameassistant.setting.viewinterface.IImageView;
import com.cm.plugin.gameassistant.setting.viewinterface.IRadioButton;
import com.cm.plugin.gameassistant.setting.viewinterface.IRadioGroupController;
import com.cm.plugin.gameassistant.setting.viewinterface.ITabPageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITextView;
import com.cm.plugin.gameassistant.setting.viewinterface.IView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

import java.util.HashMap;

import org.keplerproject.luajava.LuaException;

public class TabPageViewForLua extends ViewForLua {
    /**
     * The same object the superclass holds, kept with its tab-page type so the add and create
     * calls can reach it.
     */
    private ITabPageView mImpl = null;
    /**
     * Maps a view id, or a radio group controller id, to its Lua callback; registering another
     * callback under the same id replaces the earlier one.
     */
    private HashMap<String, LuaFunction> mCallbackMap = null;

    public TabPageViewForLua(ITabPageView tabView) {
        super(tabView);
        mImpl = tabView;
        mCallbackMap = new HashMap<String, LuaFunction>();
    }

    public void setTabText(String text){
        CheckRunUiThreadStatus.check();
        mImpl.setTableViewName(text);
    }

    /**
     * The layoutParam argument must be non-null, since its getRelativeLayoutParam() is read
     * directly; the same holds for every add method here.
     */
    public ButtonViewForLua addButton(String text, RelativeLayoutParamForLua layoutParam, LuaFunction callBack){
        CheckRunUiThreadStatus.check();
        ViewData.Button btnData = new ViewData.Button();
        btnData.text = text;
        btnData.layoutParam = layoutParam.getRelativeLayoutParam();
        btnData.visible = true;

        IButtonView iButtonView = mImpl.addButton(btnData, null);
        // A click listener is attached only when a callback is given, so a button added with nil
        // stays without one.
        if (callBack != null) {
            IView.OnClickListener clickListener = addClickCallback(iButtonView.getId(), callBack);
            iButtonView.setOnClickListener(clickListener);
        }

        return new ButtonViewForLua(iButtonView);
    }

    public TextViewForLua addTextView(String text, RelativeLayoutParamForLua layoutParam, LuaFunction callBack) {
        // Uses opaque black ("#FF000000", in ARGB) and a 12sp size as defaults.
        return addTextView(text, "#FF000000", "12sp", layoutParam, callBack);
    }

    public TextViewForLua addTextView(String text, String textColor, String textSize, RelativeLayoutParamForLua layoutParam, LuaFunction callBack){
        CheckRunUiThreadStatus.check();
        ViewData.TextView textData = new ViewData.TextView();
        textData.text = text;
        textData.textColor = textColor;
        textData.textSize = textSize;
        textData.visible = true;
        textData.layoutParam = layoutParam.getRelativeLayoutParam();

        ITextView iTextView = mImpl.addTextView(textData, null);
        if (callBack != null) {
            IView.OnClickListener clickListener = addClickCallback(iTextView.getId(), callBack);
            iTextView.setOnClickListener(clickListener);
        }

        return new TextViewForLua(iTextView);
    }

    public CheckBoxViewForLua addCheckBoxView(String text, boolean checked, RelativeLayoutParamForLua layoutParam, LuaFunction callBack){
        CheckRunUiThreadStatus.check();
        ViewData.CheckBox checkBoxData = new ViewData.CheckBox();
        checkBoxData.text = text;
        checkBoxData.layoutParam = layoutParam.getRelativeLayoutParam();
        checkBoxData.visible = true;
        // The ViewData record takes the checked state as the string "true" or "false", not as a
        // boolean.
        checkBoxData.checked = checked ? "true" : "false";

        ICheckBoxView iCheckBoxView = mImpl.addCheckBoxView(checkBoxData, null);
        if (callBack != null) {
            ICompoundButton.OnCheckedChangeListener checkedChangeListener = addCheckedChangeCallback(iCheckBoxView.getId(), callBack);
            iCheckBoxView.setOnCheckedChangeListener(checkedChangeListener);
        }

        return new CheckBoxViewForLua(iCheckBoxView);
    }

    /**
     * The controller's callback gets (radioId, checked) whenever a radio it manages changes state.
     */
    public RadioGroupControllerForLua createRadioGroupController(LuaFunction callback) {
        CheckRunUiThreadStatus.check();

        IRadioGroupController iRadioGroupController = mImpl.createRadioGroupController(null);
        if (callback != null) {
            com.cm.plugin.gameassistant.setting.viewinterface.IRadioGroupController.OnCheckedChangeListener radioGroupControllerCheckedChangeListener =
                    addRadioGroupControllerCheckedChangeCallback(iRadioGroupController.getId(), callback);
            iRadioGroupController.setOnCheckedChangeListener(radioGroupControllerCheckedChangeListener);
        }

        return new RadioGroupControllerForLua(iRadioGroupController);
    }

    /**
     * Passes a null group id.
     */
    public RadioButtonFroLua addRadioButton(String text, boolean checked, RelativeLayoutParamForLua layoutParam, LuaFunction checkedCallback) {
        return addRadioButton(text, checked, layoutParam, checkedCallback, null);
    }

    public RadioButtonFroLua addRadioButton(String text, boolean checked, RelativeLayoutParamForLua layoutParam, LuaFunction checkedCallback, String groupId) {
        CheckRunUiThreadStatus.check();

        ViewData.Radio data = new ViewData.Radio();
        data.text = text;
        data.layoutParam = layoutParam.getRelativeLayoutParam();
        data.visible = true;
        data.checked = checked ? "true" : "false";
        data.groudId = groupId;

        IRadioButton iRadioButton = mImpl.addRadioButton(data, null);
        // The button's own callback is wired only when the page returns no controller for groupId;
        // for example, a radio added with the id of a controller made by
        // createRadioGroupController gets no per-button listener.
        if (checkedCallback != null && mImpl.getIRadioGroupController(groupId) == null) {
            ICompoundButton.OnCheckedChangeListener checkedChangeListener = addCheckedChangeCallback(iRadioButton.getId(), checkedCallback);
            iRadioButton.setOnCheckedChangeListener(checkedChangeListener);
        }

        return new RadioButtonFroLua(iRadioButton);
    }

    /**
     * Resolves the script's path to a file path; if that gives null, "lua/" is inserted just after
     * the first ':' ("a:b.png" becomes "a:lua/b.png"), or at the start when there is no ':'
     * because indexOf returns -1.
     */
    public ImageViewForLua addImageView(String srcFilePathInLua, RelativeLayoutParamForLua layoutParam, LuaFunction callBack) {
        String srcFilePath = LuaScriptManager.generateExtraResFilePath(GameAssistantImpl.getInstance().getContext(), srcFilePathInLua);
        if (srcFilePath == null) {
            srcFilePath = new StringBuilder(srcFilePathInLua).insert(srcFilePathInLua.indexOf(":") + 1, "lua/").toString();
        }
        return addImageViewImpl(srcFilePath, null, layoutParam, callBack);
    }

    public ImageViewForLua addImageView(Bitmap bmp, RelativeLayoutParamForLua layoutParam, LuaFunction callback) {
        return addImageViewImpl(null, bmp, layoutParam, callback);
    }

    /**
     * Exactly one of srcFilePath and bmpSrc is non-null, as the two public overloads pass. Unlike
     * the other add methods, the visible flag is not set here.
     */
    private ImageViewForLua addImageViewImpl(String srcFilePath, Bitmap bmpSrc, RelativeLayoutParamForLua layoutParam, LuaFunction callBack){
        CheckRunUiThreadStatus.check();
        ViewData.Image imageData = new ViewData.Image();
        imageData.layoutParam = layoutParam.getRelativeLayoutParam();
        imageData.src = srcFilePath;
        imageData.bitmapSrc = bmpSrc;

        IImageView iImageView = mImpl.addImageView(imageData, null);
        if (callBack != null) {
            IView.OnClickListener clickListener = addClickCallback(iImageView.getId(), callBack);
            iImageView.setOnClickListener(clickListener);
        }

        return new ImageViewForLua(iImageView);
    }

    /**
     * Registers callBack under viewId and returns a listener that fetches the function from
     * mCallbackMap at click time, so a later registration under the same id takes effect.
     */
    private IView.OnClickListener addClickCallback(String viewId, final LuaFunction callBack) {
        mCallbackMap.put(viewId, callBack);
        IView.OnClickListener ret = new IView.OnClickListener() {

            @Override
            public void onClick(String viewId) {
                // Uses the id passed to onClick, not the one captured at registration.
                LuaFunction callback = mCallbackMap.get(viewId);
                if (callback != null) {
                    try {
                        String[] oneResult = new String[1];
                        oneResult[0] = viewId;
                        // The Lua function gets the view id as its only argument; a LuaException
                        // is printed and swallowed, so a script error does not reach the view.
                        callback.call(oneResult, 0);
                    } catch (LuaException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        return ret;
    }

    /**
     * Same lookup scheme as addClickCallback, but for checkbox and radio state changes.
     */
    private com.cm.plugin.gameassistant.setting.viewinterface.ICompoundButton.OnCheckedChangeListener addCheckedChangeCallback(String viewId, final LuaFunction callBack) {
        mCallbackMap.put(viewId, callBack);

        com.cm.plugin.gameassistant.setting.viewinterface.ICompoundButton.OnCheckedChangeListener ret = new com.cm.plugin.gameassistant.setting.viewinterface.ICompoundButton.OnCheckedChangeListener() {

            @Override
            public void onStatusChanged(String viewId, boolean isChecked) {
                LuaFunction callback = mCallbackMap.get(viewId);
                if (callback != null) {
                    try {
                        // Arguments passed to Lua are (viewId, isChecked).
                        Object [] oneResult = new Object[2];
                        oneResult[0] = viewId;
                        oneResult[1] = isChecked;
                        callback.call(oneResult, 0);
                    } catch (LuaException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        return ret;
    }

    /**
     * Stores the callback under the controller's id, not under any radio button's id.
     */
    private com.cm.plugin.gameassistant.setting.viewinterface.IRadioGroupController.OnCheckedChangeListener addRadioGroupControllerCheckedChangeCallback(String viewId, final LuaFunction callBack) {
        mCallbackMap.put(viewId, callBack);
        IRadioGroupController.OnCheckedChangeListener ret = new IRadioGroupController.OnCheckedChangeListener() {
            @Override
            public void onStatusChanged(IRadioGroupController iRadioGroupController, String radioId, boolean checked) {
                // Looks up by the controller's id, while the arguments are the id of the radio
                // that changed and its new state.
                LuaFunction callback = mCallbackMap.get(iRadioGroupController.getId());
                if (callback != null) {
                    try {
                        Object[] oneResult = new Object[2];
                        oneResult[0] = radioId;
                        oneResult[1] = checked;
                        callback.call(oneResult, 0);
                    } catch (LuaException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        return ret;
    }
}
