/*
 * Button variant of the text view wrapper. createView() pairs a new Android Button with this
 * wrapper, and the attach and detach hooks keep a typed Button reference only while a Button is
 * attached.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.widget.Button;

import com.cm.plugin.gameassistant.setting.viewinterface.IButtonView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class ButtonView extends TextView implements IButtonView {


    protected Button mButton;

    public static ButtonView createView(Context context,ViewData.Button buttonViewData) {
        Button androidButton = new Button(context);
        ButtonView luaButtonView = new ButtonView(context);
        luaButtonView.initView(buttonViewData,androidButton);
        return luaButtonView;
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mButton = null;
    }

    @Override
    protected void onAttachAndroidView(android.view.View androidView) {
        super.onAttachAndroidView(androidView);
        // Any other view type is logged and leaves mButton null, so code that uses mButton must
        // cope with null.
        if(androidView instanceof Button){
            mButton = (Button)androidView;
        }else{
            LogUtils.e("LUA_VIEW_LOG_TAG", "ButtonView.onAttachAndroidView:view not instanceof android.widget.Button");
        }
    }

    public ButtonView(Context context) {
        super(context);
    }
}
