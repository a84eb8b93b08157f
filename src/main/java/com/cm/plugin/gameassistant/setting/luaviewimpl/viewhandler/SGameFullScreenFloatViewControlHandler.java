/*
 * Full-screen variant of the floating-view control that splits its layout into bottom, middle and
 * top containers, each wrapped in its own AbsoluteLayout panel. Attaching the inflated view
 * attaches the three panels to their containers, and detaching detaches them. getRootViewPanel
 * maps zOrderLevel 1 to bottom, 3 to top and any other value to middle, so the inherited add,
 * showLevel and hideLevel calls act on one layer. Nested controls are created as this same
 * full-screen type.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.AbsoluteLayout;
import com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.ViewPanel;
import com.cm.plugin.gameassistant.setting.luaviewimpl.util.LayoutParamsConvert;
import com.cm.plugin.gameassistant.setting.viewinterface.AbsoluteLayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFloatViewControl;
import com.cm.plugin.gameassistant.setting.viewinterface.LayoutParam;

public class SGameFullScreenFloatViewControlHandler extends SGameFloatViewControlHandler {

    private ViewPanel mBottomViewPanel = new AbsoluteLayout(mContext);
    private ViewPanel mMiddleViewPanel = new AbsoluteLayout(mContext);
    private ViewPanel mTopViewPanel = new AbsoluteLayout(mContext);

    public SGameFullScreenFloatViewControlHandler(Context context) {
        super(context);
    }

    @Override
    public void createView() {
        // Inflates unconditionally, unlike the base createView, which skips when a view is already
        // attached.
        View view = View.inflate(mContext, R.layout.sgame_full_screen_layout, null);
        attachAndroidView(view);
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        // The sub-panels are detached together with the root so none keeps a container from the
        // old view.
        mBottomViewPanel.detachAndroidView();
        mMiddleViewPanel.detachAndroidView();
        mTopViewPanel.detachAndroidView();
    }

    @Override
    protected void onAttachAndroidView(View view) {
        super.onAttachAndroidView(view);

        // The inflated layout must contain all three container ids; each panel wraps the matching
        // child view.
        mBottomViewPanel.attachAndroidView(view.findViewById(R.id.id_bottom_container_root));
        mMiddleViewPanel.attachAndroidView(view.findViewById(R.id.id_middle_container_root));
        mTopViewPanel.attachAndroidView(view.findViewById(R.id.id_top_container_root));
    }
    @Override
    protected ViewPanel getRootViewPanel(int zOrderLevel) {
        // E.g. 1 gives bottom, 3 gives top, and 0, 2 or 5 all give middle.
        return
                zOrderLevel == 1 ? mBottomViewPanel
                        : (zOrderLevel == 3) ? mTopViewPanel
                        : mMiddleViewPanel;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams(LayoutParam layoutParam) {
        ViewGroup.LayoutParams params;
        if (mViewGroup == null) {
            params = null;
        } else if (mViewGroup instanceof android.widget.AbsoluteLayout) {
            // Unlike the base class, the starting size is match-parent at 0,0 before
            // LayoutParamsConvert applies layoutParam.
            ViewGroup.LayoutParams tmpParams = new android.widget.AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 0);
            params = tmpParams;
            LayoutParamsConvert.toAndroidAbsoluteLayoutParams(getContext(), layoutParam, (android.widget.AbsoluteLayout.LayoutParams)tmpParams);
        } else {
            params = super.createLayoutParams(layoutParam);
        }
        return params;
    }

    @Override
    public ISGameFloatViewControl addSGameFloatViewControl(int zOrderLevel) {
        ViewGroup viewParent = (ViewGroup) getRootViewPanel(zOrderLevel).getAndroidView();
        // The nested control needs its own level containers so that add calls on it with a
        // zOrderLevel reach a layer rather than one shared panel.
        SGameFloatViewControlHandler sGameFloatViewControlHandler = new SGameFullScreenFloatViewControlHandler(getContext());// 这里必须用SGameFullScreenFloatViewControlHandler
        sGameFloatViewControlHandler.createView();

        // Params are built from this handler's own view group type, not from the chosen level's
        // container.
        ViewGroup.LayoutParams layoutParams = createLayoutParams(new AbsoluteLayoutParam());
        viewParent.addView(sGameFloatViewControlHandler.getAndroidView(), layoutParams);
        return sGameFloatViewControlHandler;
    }
}
