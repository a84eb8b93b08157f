/*
 * Lets Lua scripts build and drive a floating game overlay. Each add method fills a ViewData
 * record and turns the script's anchor-relative position into absolute pixel layout through
 * CoordinateTransformUtil. It then asks the wrapped ISGameFloatViewControl to create the view and
 * returns a Lua-facing wrapper around it. Timed views may carry a Lua callback, which is kept in
 * mCallbackMap under the view's id. The time-over listener looks the callback up by the id it
 * receives. Show, hide, level and destroy requests go through to the wrapped control only when one
 * is present.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.cm.plugin.gameassistant.impl.LuaScriptManager;
import com.cm.plugin.gameassistant.luahelper.LuaFunction;
import com.cm.plugin.gameassistant.setting.viewinterface.AbsoluteLayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.IBattleSkillView;
import com.cm.plugin.gameassistant.setting.viewinterface.IImageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFloatViewControl;
import com.cm.plugin.gameassistant.setting.viewinterface.ITextView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeBuffRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeGoldNumberRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeMessageRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.coordinatetransform.CoordinateTransformUtil;

import java.util.HashMap;

import org.keplerproject.luajava.LuaException;

public class SGameFloatViewControlForLua {

	/**
	 * show, hide, showLevel, hideLevel and destroy do nothing while this is null.
	 */
	protected ISGameFloatViewControl mIsGameFloatViewControl = null;
	protected Context mContext;
	
	/**
	 * Holds Lua callbacks keyed by timed-view id; addOnTimeOverListener writes to it and the
	 * listener reads from it, so a second registration under the same id replaces the first
	 * callback.
	 */
	protected HashMap<String, LuaFunction> mCallbackMap = null;

	public SGameFloatViewControlForLua(Context context,
			ISGameFloatViewControl isGameFloatViewControl) {
		mContext = context;
		mIsGameFloatViewControl = isGameFloatViewControl;
		mCallbackMap = new HashMap<String, LuaFunction>();
	}
	
	
	public void show() {
		CheckRunUiThreadStatus.check();
		if (mIsGameFloatViewControl != null) {
			mIsGameFloatViewControl.show();
		}
	}
	
	
	public void hide() {
		CheckRunUiThreadStatus.check();
		if (mIsGameFloatViewControl != null) {
			mIsGameFloatViewControl.hide();
		}
	}
	
	
	public void showLevel(int level) {
		CheckRunUiThreadStatus.check();
		if (mIsGameFloatViewControl != null) {
			mIsGameFloatViewControl.showLevel(level);
		}
	}
	
	public void hideLevel(int level) {
		CheckRunUiThreadStatus.check();
		if (mIsGameFloatViewControl != null) {
			mIsGameFloatViewControl.hideLevel(level);
		}
	}
	
	public void destroy() {
		CheckRunUiThreadStatus.check();
		if (mIsGameFloatViewControl != null) {
			mIsGameFloatViewControl.destroy();
		}
	}
	
	/**
	 * Uses black text at 12sp and passes everything else to the full overload.
	 */
	public TextViewForLua addTextView(String text, int anchor,
			int x, int y, int zOrder) {
		return addTextView(text, "#FF000000", "12sp", anchor, x, y, zOrder);
	}
	
	public TextViewForLua addTextView(String text, String textColor,
			String textSize, int anchor, int x, int y, int zOrder) {
		CheckRunUiThreadStatus.check();
		ViewData.TextView textData = new ViewData.TextView();
		textData.text = text;
		textData.textColor = textColor;
		textData.textSize = textSize;
		textData.visible = true;

		// The three-argument form sizes the view as wrap-content rather than from a rectangle.
		textData.layoutParam = createAbsoluteLayoutParam(anchor, x, y);
		
		ITextView textView = mIsGameFloatViewControl.addTextView(textData, zOrder, null);
		return new TextViewForLua(textView);
	}
	
	/**
	 * showTime is stored as its decimal string, and the callback is optional.
	 */
	public TimeBuffRemindViewForLua addTimeBuffRemindView(long showTime, int anchor,
			int x, int y, int zOrder, LuaFunction callback) {
		CheckRunUiThreadStatus.check();
		ViewData.TimeBuffRemind timeBuffRemind = new ViewData.TimeBuffRemind();
		timeBuffRemind.showTime = String.valueOf(showTime);
		timeBuffRemind.layoutParam = createAbsoluteLayoutParam(anchor, x, y);
		ITimeBuffRemindView iTimeBuffRemindView =  mIsGameFloatViewControl.addTimeBuffRemindView(timeBuffRemind, zOrder, null);
		if(callback != null){
			ITimeView.OnTimeOverListener listener = addOnTimeOverListener(iTimeBuffRemindView.getId(),
					 callback);
			iTimeBuffRemindView.setOnTimeOverListener(listener);
		}
		// The countdown is started only after any listener is attached, so the callback is in
		// place before time can run out.
		iTimeBuffRemindView.start();
		return new TimeBuffRemindViewForLua(iTimeBuffRemindView);
	}

	public TimeMessageRemindViewForLua addTimeMessageRemindView(String text,
			long showTime, int anchor, int x, int y, int zOrder,
			 LuaFunction callback) {
		// Passing false means the anchor point becomes the view's top-left corner instead of its
		// center.
		return addTimeMessageRemindView(text, showTime, anchor, x, y, false, zOrder, callback);
	}
	
	public TimeMessageRemindViewForLua addTimeMessageRemindView(String text,
			long showTime, int anchor, int x, int y, boolean isCenterPoint, int zOrder, LuaFunction callback) {
		CheckRunUiThreadStatus.check();
		ViewData.TimeMessageRemind timeMessageRemind = new ViewData.TimeMessageRemind();
		timeMessageRemind.showTime = String.valueOf(showTime);
		timeMessageRemind.layoutParam = createAbsoluteLayoutParam(anchor, x, y);
		timeMessageRemind.text = text;
		ITimeMessageRemindView  iTimeMessageRemindView = mIsGameFloatViewControl.addTimeMessageRemindView(timeMessageRemind, zOrder, null);
		if(callback != null){
			ITimeView.OnTimeOverListener listener = addOnTimeOverListener(iTimeMessageRemindView.getId(),
					 callback);
			iTimeMessageRemindView.setOnTimeOverListener(listener);
		}
		// The point is converted with zero size and then shifted by half the view's measured size;
		// for point (100,40) and size 60x20 the view moves to (70,30), using integer division.
		if(isCenterPoint){
			// center the view on the given point
			Point point = iTimeMessageRemindView.getSize();
			Rect rect = CoordinateTransformUtil.getInstance(mContext)
					.anchorToAbsolute(anchor, x, y, 0.0F, 0.0F);
			iTimeMessageRemindView.moveTo(rect.left-point.x/2, rect.top-point.y/2);
		}
		// Unlike the buff and gold views, start() is not called here; the view is handed to
		// TimeBuffRemindViewQueue instead.
		TimeBuffRemindViewQueue.getInstance(mContext).put(iTimeMessageRemindView);
		return new TimeMessageRemindViewForLua(iTimeMessageRemindView);
	}

	public BattleSkillViewForLua addBattleSkillView(int anchor, int x, int y, int zOrder){
		CheckRunUiThreadStatus.check();
		ViewData.BattleSkill battleSkillData = new ViewData.BattleSkill();
		battleSkillData.layoutParam =  createAbsoluteLayoutParam(anchor, x, y);
		IBattleSkillView battleSkillView = mIsGameFloatViewControl.addBattleSkillView(battleSkillData, zOrder);
		return new BattleSkillViewForLua(battleSkillView);
	}

	/**
	 * The current and total counts are passed through as strings unchanged; the timing and
	 * callback work as in addTimeBuffRemindView.
	 */
	public TimeGoldNumberRemindViewForLua addTimeGoldNumberRemindView(
			String nowNumber, String totalNumber, long showTime, int anchor,
			int x, int y, int zOrder, LuaFunction callback) {
		CheckRunUiThreadStatus.check();
		ViewData.TimeGoldNumberRemind timeGoldNumberRemind = new ViewData.TimeGoldNumberRemind();
		timeGoldNumberRemind.showTime = String.valueOf(showTime);
		timeGoldNumberRemind.layoutParam = createAbsoluteLayoutParam(anchor, x, y);
		timeGoldNumberRemind.nowNumber = nowNumber;
		timeGoldNumberRemind.totalNumber = totalNumber;
		ITimeGoldNumberRemindView  iTimeGoldNumberRemindView =  mIsGameFloatViewControl.addTimeGoldNumberRemindView(timeGoldNumberRemind, zOrder, null);
		if(callback != null){
			ITimeView.OnTimeOverListener listener = addOnTimeOverListener(iTimeGoldNumberRemindView.getId(),
					 callback);
			iTimeGoldNumberRemindView.setOnTimeOverListener(listener);
		}
		iTimeGoldNumberRemindView.start();
		return new TimeGoldNumberRemindViewForLua(iTimeGoldNumberRemindView);
	}

	public ImageViewForLua addImageView(String src, int anchor,
			int x, int y, int zOrder) {
		// When no extra resource path comes back, "lua/" is inserted after the first colon; with
		// no colon indexOf gives -1, so "img.png" becomes "lua/img.png".
		String filePath = LuaScriptManager.generateExtraResFilePath(mContext,src);
		src = filePath != null ? filePath
				: new StringBuilder(src).insert(src.indexOf(":") + 1, "lua/").toString();
		// The view gets wrap-content size, unlike the overload that takes width and height.
		return addImageViewImpl(src, null, createAbsoluteLayoutParam(anchor, x, y),
				zOrder);
	}

	public ImageViewForLua addImageView(String src, int anchor,
			int x, int y, int width, int height, int zOrder) {
		String filePath = LuaScriptManager.generateExtraResFilePath(mContext,src);
		if (filePath == null) {
			StringBuilder temp = new StringBuilder(src);// C:lua/s_xiaodao.png
			src = temp.insert(src.indexOf(":") + 1, "lua/")
					.toString();
		}else{
			src = filePath;
		}
		return addImageViewImpl(src, null, createAbsoluteLayoutParam(anchor,
				x, y, width, height), zOrder);
	}

	public ImageViewForLua addImageView(Bitmap bitmap, int anchor,
			int x, int y, int zOrder) {
		return addImageViewImpl(null, bitmap, createAbsoluteLayoutParam(anchor, x, y),
				zOrder);
	}

	public ImageViewForLua addImageView(Bitmap bitmap, int anchor,
			int x, int y, int width, int height, int zOrder) {
		return addImageViewImpl(null, bitmap, createAbsoluteLayoutParam(anchor, x, y, width, height),
				zOrder);
	}

	/**
	 * Each caller sets exactly one of src and bitmapSrc and leaves the other null.
	 */
	private ImageViewForLua addImageViewImpl(String src, Bitmap bitmapSrc,
			AbsoluteLayoutParam layout, int zOrder) {
		CheckRunUiThreadStatus.check();
		ViewData.Image image = new ViewData.Image();
		image.layoutParam = layout;
		image.src = src;
		image.bitmapSrc = bitmapSrc;
		IImageView textView = mIsGameFloatViewControl.addImageView(image, zOrder, null);
		return new ImageViewForLua(textView);
	}
	
	
	/**
	 * Converts a zero-size rectangle for the position, then overwrites the width and height of 0
	 * with WRAP_CONTENT.
	 */
	private AbsoluteLayoutParam createAbsoluteLayoutParam(
			int anchor, int x, int y) {
		AbsoluteLayoutParam layout = createAbsoluteLayoutParam(anchor, x, y, 0, 0);
		layout.layout_width = "WRAP_CONTENT";
		layout.layout_height = "WRAP_CONTENT";
		return layout;
	}
	
	/**
	 * The position and size both come from the converted rectangle, and all four values are stored
	 * as decimal strings.
	 */
	private AbsoluteLayoutParam createAbsoluteLayoutParam(int anchor, int x, int y,
			int width, int height) {
		AbsoluteLayoutParam layout = new AbsoluteLayoutParam();
		Rect rect = CoordinateTransformUtil.getInstance(mContext)
				.anchorToAbsolute(anchor, x, y, width, height);
		
		layout.layout_x = String.valueOf(rect.left);
		layout.layout_y = String.valueOf(rect.top);
		layout.layout_width = String.valueOf(rect.width());
		layout.layout_height = String.valueOf(rect.height());
		return layout;
	}
	
	/**
	 * The listener ignores the captured callback and looks up strId in the map at the time it
	 * fires. The Lua function gets the id as its only argument with 0 results requested, and a
	 * LuaException is printed and swallowed.
	 */
	private ITimeView.OnTimeOverListener addOnTimeOverListener(String id, final LuaFunction callback){
		mCallbackMap.put(id, callback);
		ITimeView.OnTimeOverListener listener = new ITimeView.OnTimeOverListener() {
			@Override
			public void onTimeOver(String strId) {
				LuaFunction luaCallback = mCallbackMap.get(strId);
				if(luaCallback != null){
					try {
						Object[] inParam = { strId };
						luaCallback.call(inParam, 0);
					} catch (LuaException e) {
						e.printStackTrace();
					}
				}
			}
		};
		return listener;
	}

	public TextViewForLua addDebugTextView(String text, String textColor,
			String textSize, int anchor, int x, int y, int zOrder) {
		return null;
	}

	public TextViewForLua addDebugTextView(String text, int anchor,
			int x, int y, int zOrder) {
		return null;
	}

	
	/**
	 * Wraps a nested control from the current one and shares this context; it returns null when no
	 * control is wrapped.
	 */
	SGameFloatViewControlForLua addSGameFloatViewControl(int zOrder){
		return mIsGameFloatViewControl == null?null:new SGameFloatViewControlForLua(mContext, mIsGameFloatViewControl.addSGameFloatViewControl(zOrder));
	}
}
