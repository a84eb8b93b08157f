/*
 * Implements the floating-view control interface on top of ViewPanel. createView() inflates a
 * layout once and attaches it, and each add call forwards its data and listener to the panel
 * picked by getRootViewPanel(zOrderLevel). Here that method returns this panel for every level, so
 * the level argument selects nothing and showLevel/hideLevel show or hide the whole panel; the
 * full-screen subclass overrides it to route levels to separate containers. Nested controls from
 * addSGameFloatViewControl are added as child Android views. A handler flagged as root survives
 * destroy() and is torn down only by forceDestroy().
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.luaviewimpl.controlview.ViewPanel;
import com.cm.plugin.gameassistant.setting.luaviewimpl.util.LayoutParamsConvert;
import com.cm.plugin.gameassistant.setting.viewinterface.AbsoluteLayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.IBattleSkillView;
import com.cm.plugin.gameassistant.setting.viewinterface.IImageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFloatViewControl;
import com.cm.plugin.gameassistant.setting.viewinterface.ITextView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeBuffRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeGoldNumberRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeMessageRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeView;
import com.cm.plugin.gameassistant.setting.viewinterface.IView;
import com.cm.plugin.gameassistant.setting.viewinterface.LayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

public class SGameFloatViewControlHandler extends ViewPanel implements ISGameFloatViewControl {

    /**
     * Defaults to false, so destroy() tears the panel down unless setIsRootView(true) was called.
     */
    protected boolean mIsRootView = false;

    public SGameFloatViewControlHandler(Context context) {
        super(context);
    }

    public void createView() {
        // Skips inflation when a view is already attached, so repeated calls keep the existing
        // view.
        if (getAndroidView() == null) {
            View view = View.inflate(mContext, R.layout.sgame_custom_floatview_layout, null);
            attachAndroidView(view);
        }
    }

    @Override
    public void destroy() {
        if (!isIsRootView()) { //根视图不在这里销毁，需调用forceDestroy
            super.destroy();
        }
    }

    public void forceDestroy() {
        // Calls ViewPanel.destroy directly, bypassing the root check in this class's destroy().
        super.destroy();
    }

    /**
     * 是否是根视图，如果是根视图，那么调用destroy不会销毁，需调用forceDestroy
     *
     * @param isRootView
     */
    public void setIsRootView(boolean isRootView) {
        mIsRootView = isRootView;
    }

    public boolean isIsRootView() {
        return mIsRootView;
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
    }

    @Override
    protected void onAttachAndroidView(View view) {
        super.onAttachAndroidView(view);
    }

    @Override
    public ITimeBuffRemindView addTimeBuffRemindView(ViewData.TimeBuffRemind data, int zOrderLevel, ITimeView.OnTimeOverListener listener) {
        // zOrderLevel only chooses the target panel; the panel's own add method takes no level.
        return getRootViewPanel(zOrderLevel).addTimeBuffRemindView(data, listener);
    }

    @Override
    public ITextView addTextView(ViewData.TextView data, int zOrderLevel, IView.OnClickListener clickListener) {
        return getRootViewPanel(zOrderLevel).addTextView(data, clickListener);
    }

    @Override
    public IImageView addImageView(ViewData.Image data, int zOrderLevel, IView.OnClickListener listener) {
        return getRootViewPanel(zOrderLevel).addImageView(data, listener);
    }

    @Override
    public ITimeMessageRemindView addTimeMessageRemindView(ViewData.TimeMessageRemind data, int zOrderLevel, ITimeView.OnTimeOverListener listener) {
        return getRootViewPanel(zOrderLevel).addTimeMessageRemindView(data, listener);
    }

    @Override
    public ITimeGoldNumberRemindView addTimeGoldNumberRemindView(ViewData.TimeGoldNumberRemind data, int zOrderLevel, ITimeView.OnTimeOverListener listener) {
        return getRootViewPanel(zOrderLevel).addTimeGoldNumberRemindView(data, listener);
    }

    @Override
    public IBattleSkillView addBattleSkillView(ViewData.Base base, int zOrder) {
        return getRootViewPanel(zOrder).addBattleSkillView(base);
    }

    @Override
    public ISGameFloatViewControl addSGameFloatViewControl(int zOrderLevel) {
        // The level panel's Android view must already be attached and be a ViewGroup, which
        // requires createView() to have run.
        ViewGroup viewParent = (ViewGroup) getRootViewPanel(zOrderLevel).getAndroidView();
        SGameFloatViewControlHandler sGameFloatViewControlHandler = new SGameFloatViewControlHandler(getContext());
        // The child inflates its own layout before its view is added to the parent here.
        sGameFloatViewControlHandler.createView();

        // Params come from a default AbsoluteLayoutParam passed through this handler's
        // createLayoutParams, so their type follows this handler's own view group.
        ViewGroup.LayoutParams layoutParams = createLayoutParams(new AbsoluteLayoutParam());
        viewParent.addView(sGameFloatViewControlHandler.getAndroidView(), layoutParams);
        return sGameFloatViewControlHandler;
    }


    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void showLevel(int level) {
        // Since getRootViewPanel returns this, any level shows the whole panel; hideLevel behaves
        // the same way for hiding.
        getRootViewPanel(level).show();
    }

    @Override
    public void hideLevel(int level) {
        getRootViewPanel(level).hide();
    }

    protected ViewPanel getRootViewPanel(int zOrderLevel) {
        // Every level maps to this panel; subclasses override this to split levels into layered
        // containers.
        return this;
    }
    @Override
    protected ViewGroup.LayoutParams createLayoutParams(LayoutParam layoutParam) {
        ViewGroup.LayoutParams params;
        // With no view group there is no parent type to match, so null is returned.
        if (mViewGroup == null) {
            params = null;
        } else if (mViewGroup instanceof AbsoluteLayout) {
            // Starts as wrap-content at position 0,0, then LayoutParamsConvert writes the values
            // from layoutParam into it.
            ViewGroup.LayoutParams tmpParams = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0);
            params = tmpParams;
            LayoutParamsConvert.toAndroidAbsoluteLayoutParams(getContext(), layoutParam, (AbsoluteLayout.LayoutParams)tmpParams);
        } else {
            // Any other group type falls back to ViewPanel's conversion.
            params = super.createLayoutParams(layoutParam);
        }
        return params;
    }
}
