/*
 * Lua-facing wrapper around an Android AbsoluteLayout. It keeps a typed reference while an Android
 * view is attached, and it builds child layout parameters from the abstract LayoutParam.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.view.ViewGroup;

import com.cm.plugin.gameassistant.setting.luaviewimpl.util.LayoutParamsConvert;
import com.cm.plugin.gameassistant.setting.viewinterface.IAbsoluteLayout;
import com.cm.plugin.gameassistant.setting.viewinterface.LayoutParam;
import com.cm.plugin.gameassistant.util.LogUtils;

public class AbsoluteLayout extends ViewPanel implements IAbsoluteLayout {

    private android.widget.AbsoluteLayout mAbsoluteLayout;

    public  AbsoluteLayout(Context context) {
        super(context);
    }

    @Override
    protected void onAttachAndroidView(android.view.View androidView) {
        super.onAttachAndroidView(androidView);
        // A view of any other type is logged and left unreferenced, so mAbsoluteLayout stays null
        // rather than failing on a bad cast.
        if(androidView instanceof android.widget.AbsoluteLayout) {
            mAbsoluteLayout = (android.widget.AbsoluteLayout)androidView;
        }else{
            LogUtils.e("LUA_VIEW_LOG_TAG","AbsoluteLayout.onAttachAndroidView:view not instanceof android.widget.AbsoluteLayout");
        }
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mAbsoluteLayout = null;
    }

    @Override
    protected ViewGroup.LayoutParams createLayoutParams(LayoutParam layoutParam) {
        // Children start as wrap-content at (0, 0). The converter then fills these params from
        // layoutParam, so any field it does not set keeps these defaults.
        android.widget.AbsoluteLayout.LayoutParams androidLayoutPrams = new  android.widget.AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,0,0);
        LayoutParamsConvert.toAndroidAbsoluteLayoutParams(getContext(),layoutParam, androidLayoutPrams);
        return androidLayoutPrams;
    }
}
