/*
 * Wraps an ISGameSettingView for Lua scripts: it adds named tab pages, shows and hides the
 * settings view, and forwards its show and hide events to two Lua functions.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import android.content.Context;

import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameSettingView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

import org.keplerproject.luajava.LuaException;

public class SettingViewForLua {
	private ISGameSettingView mISGameSettingView;
	private Context mContext;
	
	public static SettingViewForLua createInstance(ISGameSettingView iSGameSettingView,Context context){
		return new SettingViewForLua(iSGameSettingView, context);
	}
	
	protected SettingViewForLua(ISGameSettingView iSGameSettingView,Context context){
		mISGameSettingView = iSGameSettingView;
		mContext = context;
	}
	
	public TabPageViewForLua addTableView(String name){
		ViewData.Table table = new ViewData.Table();
		table.name = name;
		// The returned page wrapper is built around whatever the setting view creates for this
		// table.
		return new TabPageViewForLua(mISGameSettingView.addTableView(table));
	}
	
	public void show(){
		// Passes null as the show argument.
		mISGameSettingView.show(null);
	}
	
	public void hide(){
		mISGameSettingView.hide();
	}
	
	/**
	 * Each event calls its Lua function with no arguments and 0 results; a LuaException is printed
	 * and does not reach the setting view.
	 */
	public void setOnEventListener(final LuaFunction onShowListener,final LuaFunction onHideListener){
		mISGameSettingView.setOnEventListener(new ISGameSettingView.OnEventListener() {
			
			@Override
			public void onShow() {
				try {
					onShowListener.call(new Object[]{}, 0);
				} catch (LuaException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onHide() {
				try {
					onHideListener.call(new Object[]{}, 0);
				} catch (LuaException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
