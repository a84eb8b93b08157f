/*
 * Facade for the setting panel that forwards lifecycle calls to a SettingFloatViewHandler made in
 * the constructor. The tab pages handler is fetched only in create() and cleared in destroy().
 * Outside that span, every table method returns null, zero or false instead of touching the pages.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl;

import android.content.Context;
import android.os.Bundle;

import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.SettingFloatViewHandler;
import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.TablePagesHandler;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameSettingView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITabPageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

public class SGameSettingView implements ISGameSettingView {

    private Context mContext;
    private SettingFloatViewHandler mSettingFloatViewHandler;
    private TablePagesHandler mTablePagesHandler;

    public static ISGameSettingView createInstance(Context context) {
        return new SGameSettingView(context);
    }

    private SGameSettingView(Context context) {
        this.mContext = context;

        mSettingFloatViewHandler = new SettingFloatViewHandler(context);
    }

    @Override
    public void create() {
        mSettingFloatViewHandler.createView();

        // This must follow createView(), because the pages handler comes from the built view.
        // Until this line runs, it stays null.
        mTablePagesHandler = mSettingFloatViewHandler.getTablePagesHandler();
    }

    @Override
    public void show(Bundle bundle) {
        // The bundle is not used, so showing behaves the same for every argument.
        mSettingFloatViewHandler.show();
        LogUtils.d("SGameSettingView", "show");
    }

    @Override
    public void hide() {
        mSettingFloatViewHandler.hide();
        LogUtils.d("SGameSettingView", "hide");
    }

    @Override
    public void destroy() {
        mSettingFloatViewHandler.destroy();
        // Clearing the reference makes the table methods fall back to their empty results after
        // destroy.
        mTablePagesHandler = null;
    }

    @Override
    public boolean hasCreated() {
        return mSettingFloatViewHandler.hasCreate();
    }

    @Override
    public boolean isShowing() {
        return mSettingFloatViewHandler.isWindowShowing();
    }

    @Override
    public ITabPageView getCurrentSelectTableView() {
        return mTablePagesHandler == null ? null : mTablePagesHandler.getCurrentSelectPageView();
    }

    @Override
    public int getTableViewCount() {
        return mTablePagesHandler != null ? mTablePagesHandler.getTablePageCount() : 0;
    }

    @Override
    public ITabPageView getTableViewByIndex(int index) {
        return mTablePagesHandler != null ? mTablePagesHandler.getTableViewByIndex(index) : null;
    }

    @Override
    public ITabPageView addTableView(ViewData.Table tableViewData) {
        return mTablePagesHandler != null ? mTablePagesHandler.addTableView(tableViewData) : null;
    }

    @Override
    public ITabPageView getTableView(String tableId) {
        return mTablePagesHandler != null ? mTablePagesHandler.getTableViewById(tableId) : null;
    }

    @Override
    public boolean removeTableView(String tableId) {
        // Returns true whenever the pages handler exists, whether or not a table with that id was
        // present. It returns false only before create() or after destroy().
        if (mTablePagesHandler != null) {
            mTablePagesHandler.removeTableView(tableId);
            return true;
        }

        return false;
    }

    @Override
    public void setOnEventListener(final OnEventListener onEventListener) {
        mSettingFloatViewHandler.setOnEventListener(onEventListener);
    }
}
