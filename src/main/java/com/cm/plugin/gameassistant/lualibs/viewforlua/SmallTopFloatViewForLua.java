/*
 * Lets Lua scripts move, show, hide and query a small top floating view and attach a click
 * handler. Positions are given in anchor-relative coordinates and converted to absolute pixels
 * through CoordinateTransformUtil. Every method runs CheckRunUiThreadStatus.check() first and does
 * nothing, or returns false, when no view is wrapped.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import android.content.Context;
import android.graphics.Rect;

import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameTopFloatView;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;

import org.keplerproject.luajava.LuaException;

public class SmallTopFloatViewForLua {
	private ISGameTopFloatView mSGameTopFloatView;
	private Context mContext;
	
	public static SmallTopFloatViewForLua createInstance(ISGameTopFloatView iSGameTopFloatView,Context context){
		return new SmallTopFloatViewForLua(iSGameTopFloatView, context);
	}
	
	protected SmallTopFloatViewForLua(ISGameTopFloatView iSGameTopFloatView,Context context){
		mSGameTopFloatView = iSGameTopFloatView;
		mContext = context;
	}
	
	/**
	 * The anchor point is converted with zero size, so rect.left and rect.top are the absolute
	 * point itself, which becomes the view's target position.
	 */
	public void moveTo(int anchor, int x, int y){
		CheckRunUiThreadStatus.check();
		if(mSGameTopFloatView != null){
			Rect rect =  CoordinateTransformUtil.getInstance(mContext).anchorToAbsolute(anchor, x, y, 0.0F, 0.0F);
			mSGameTopFloatView.moveTo(rect.left, rect.top);
		}
	}
	
	/**
	 * Same conversion as moveTo, but the point is handed to moveCenterTo, which takes it as the
	 * view's center.
	 */
	public void moveCenterTo(int anchor, int x, int y) {
		CheckRunUiThreadStatus.check();
		if(mSGameTopFloatView != null){
			Rect rect =  CoordinateTransformUtil.getInstance(mContext).anchorToAbsolute(anchor, x, y, 0.0F, 0.0F);
			mSGameTopFloatView.moveCenterTo(rect.left, rect.top);
		}
	}
	
	public void show(){
		CheckRunUiThreadStatus.check();
		if(mSGameTopFloatView != null){
			mSGameTopFloatView.show(null);
		}
	}
	
	public void hide(){
		CheckRunUiThreadStatus.check();
		if(mSGameTopFloatView != null){
			mSGameTopFloatView.hide();
		}
	}
	
	public boolean isShowing(){
		CheckRunUiThreadStatus.check();
		// Reports false when no view is wrapped.
		return mSGameTopFloatView != null? mSGameTopFloatView.isShowing():false;
	}
	
	/**
	 * A null Lua function leaves any existing listener in place. Clicks call the function with no
	 * arguments and 0 results, and a LuaException is printed and swallowed.
	 */
	public void setOnClickListener(final LuaFunction onClickListener){
		CheckRunUiThreadStatus.check();
		if(onClickListener != null && mSGameTopFloatView != null){
			mSGameTopFloatView.setOnClickListener(new ISGameTopFloatView.OnClickListener(){

				@Override
				public void onClick() {
					try {
						onClickListener.call(new Object[]{}, 0);
					} catch (LuaException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
}
