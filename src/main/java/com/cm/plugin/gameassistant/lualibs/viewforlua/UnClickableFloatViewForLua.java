/*
 * Lua wrapper for a full-screen float view that passes the view's control object and the context
 * up to SGameFloatViewControlForLua.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import android.content.Context;

import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFullScreenFloatView;

public class UnClickableFloatViewForLua extends SGameFloatViewControlForLua{

	private ISGameFullScreenFloatView mFullScreenFloatView;
	
	/**
	 * Factory for Lua callers, since the constructor is protected.
	 */
	public static UnClickableFloatViewForLua createInstance(ISGameFullScreenFloatView iSGameFullScreenFloatView, Context ctx){
		return new UnClickableFloatViewForLua(iSGameFullScreenFloatView, ctx);
	}
	
	protected UnClickableFloatViewForLua(ISGameFullScreenFloatView iSGameFullScreenFloatView, Context ctx) {
		// iSGameFullScreenFloatView must be non-null, because getViewControl() is called on it
		// before the field is set.
		super(ctx, iSGameFullScreenFloatView.getViewControl());
		mFullScreenFloatView = iSGameFullScreenFloatView;
	}
}
