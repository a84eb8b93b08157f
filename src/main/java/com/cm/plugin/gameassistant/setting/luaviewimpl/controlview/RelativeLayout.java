/*
 * Container control backed by android.widget.RelativeLayout and built on ViewPanel. createView
 * builds the platform layout and this wrapper. initView's attach hook keeps a typed reference,
 * which detach clears. createLayoutParams is overridden so that each LayoutParam it receives
 * becomes a RelativeLayout.LayoutParams.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.view.ViewGroup;

import com.cm.plugin.gameassistant.setting.luaviewimpl.util.LayoutParamsConvert;
import com.cm.plugin.gameassistant.setting.viewinterface.IRelativeLayout;
import com.cm.plugin.gameassistant.setting.viewinterface.LayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class RelativeLayout extends ViewPanel implements IRelativeLayout {

    protected android.widget.RelativeLayout mRelativeLayout;

    public RelativeLayout(Context context) {
        super(context);
    }

    public static RelativeLayout createView(Context context, ViewData.RelativeLayout relativeLayoutViewData) {
        android.widget.RelativeLayout RelativeLayout = new android.widget.RelativeLayout(context);
        RelativeLayout luaRelativeLayout = new RelativeLayout(context);
        luaRelativeLayout.initView(relativeLayoutViewData, RelativeLayout);
        return luaRelativeLayout;
    }

    @Override
    protected void onAttachAndroidView(android.view.View view) {
        super.onAttachAndroidView(view);

        // If the view is not a RelativeLayout, the error is only logged and mRelativeLayout stays
        // null.
        if(view instanceof android.widget.RelativeLayout){
            mRelativeLayout = (android.widget.RelativeLayout)view;
        }
        else{
            LogUtils.e("LUA_VIEW_LOG_TAG","ViewPanel.onAttachAndroidView:view not instanceof android.widget.RelativeLayout");
        }
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mRelativeLayout = null;
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams(LayoutParam layoutParam) {
        // The params start at WRAP_CONTENT in both directions, so any size the converter leaves
        // alone keeps that default. LayoutParamsConvert then copies the values from layoutParam
        // into them, using the context.
        android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParamsConvert.toAndroidRelativeLayoutParams(getContext(),layoutParam,layoutParams);
        return layoutParams;
    }
}
