/*
 * A tab page is a RelativeLayout container that can report its tab title to a host.
 * setTableViewName passes the title, together with this page's id, to the ITablePageHost set
 * earlier. If no host has been set, the name is dropped.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;

import com.cm.plugin.gameassistant.setting.viewinterface.ITabPageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

public class TabPageView extends RelativeLayout implements ITabPageView {

    private ITablePageHost mTablePageHost;

    public TabPageView(Context context) {
        super(context);
    }

    public static TabPageView createView(Context context, ViewData.Table tabPageViewData) {
        android.widget.RelativeLayout nativeLayout = new android.widget.RelativeLayout(context);
        TabPageView LuaTabPageView = new TabPageView(context);
        LuaTabPageView.initView(tabPageViewData, nativeLayout);
        return LuaTabPageView;
    }

    public void setTablePageHost(ITablePageHost tablePageHost) {
        mTablePageHost = tablePageHost;
    }

    @Override
    public void setTableViewName(String tabViewName) {
        if (mTablePageHost != null) {
            mTablePageHost.setTableViewName(getId(), tabViewName);
        }
    }

    /**
     * The page id passed with each name lets a single host serve several pages.
     */
    public interface ITablePageHost {
        void setTableViewName(String tabPageViewId, String tabViewName);
    }
}
