/*
 * Hosts the root Android view of an SGameFloatViewControlHandler in a floating window driven by
 * FloatWindowHandler. create builds the handler, wraps its view in the window and fills in the
 * window layout params. A non-null mFloatWindowHandler is what marks the view as created, and
 * destroy clears it. Position and size changes all funnel into moveTo(x, y, width, height), which
 * pushes an update only when a value differs. The clickable flag decides whether the window
 * accepts touches, and the movable flag lets a touch listener drag the window at a third of the
 * finger's travel.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.FloatWindowHandler;
import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.SGameFloatViewControlHandler;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameCustomFloatView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFloatViewControl;
import com.cm.plugin.gameassistant.util.LogUtils;

public class SGameCustomFloatView implements ISGameCustomFloatView {

	public static final String TAG = "SGameCustomFloatView";
	
	protected Context mContext;
	protected FloatWindowHandler mFloatWindowHandler;
	protected SGameFloatViewControlHandler mSGameTipPanelViewHandler;
	
	protected boolean mClickable;
	protected boolean mMovable;
	
	public SGameCustomFloatView(Context context)
	{
		this.mContext = context;
		this.mClickable = false;
		this.mMovable = false;
	}
	
	@Override
	public void create() 
	{
		// -2 is WRAP_CONTENT, so the default window sits at the top-left origin and sizes itself
		// to its content.
		create(0, 0, -2, -2);
	}

	@Override
	public void show(Bundle bundle) 
	{
		if(mFloatWindowHandler != null) 
		{
			LogUtils.d(TAG, "show");
			mFloatWindowHandler.show();
		}
	}

	@Override
	public void hide() 
	{
		if(mFloatWindowHandler != null) 
		{
			LogUtils.d(TAG, "hide");
			mFloatWindowHandler.hide();
		}
	}

	@Override
	public void destroy() 
	{
		// Hides the window before dropping the handlers, so it leaves the screen while it is still
		// reachable; calling destroy on a view that was never created does nothing.
		if(hasCreated())
		{
			hide();
			if(mSGameTipPanelViewHandler != null) 
			{
				mSGameTipPanelViewHandler.forceDestroy();
			}
			
			mFloatWindowHandler = null;
			mSGameTipPanelViewHandler = null;
		}
	}

	@Override
	public boolean hasCreated() 
	{
		return mFloatWindowHandler != null;
	}

	@Override
	public boolean isShowing() 
	{
		return mFloatWindowHandler != null ? mFloatWindowHandler.isShowing() : false;
	}

	@Override
	public ISGameFloatViewControl getViewControl() 
	{
		return mSGameTipPanelViewHandler;
	}

	
	@Override
	public void create(int x, int y, int width, int height) 
	{
		// Recreating tears down the old window first, so each instance holds at most one window.
		if(hasCreated()) 
		{
			destroy();
		}
		
		mSGameTipPanelViewHandler = createSGameFloatViewControlHandler();
		mSGameTipPanelViewHandler.setIsRootView(true);
		// The control handler must build its view before getAndroidView is handed to the window
		// handler below.
		mSGameTipPanelViewHandler.createView();
		
		mFloatWindowHandler = new FloatWindowHandler(mContext, mSGameTipPanelViewHandler.getAndroidView());
		
		initFloatWindowLayoutParams(x, y, width, height);
		// Only the movable flag at creation time matters here; setMovable(true) installs the
		// listener later if it is needed.
		if(mMovable) 
		{
			mSGameTipPanelViewHandler.getAndroidView().setOnTouchListener(new FloatViewOnTouchListener());
		}
	}

	@Override
	public void create(int x, int y) 
	{
		create(x, y,  -2, -2);
	}

	@Override
	public void moveTo(int x, int y) 
	{
		if(hasCreated())
		{
			WindowManager.LayoutParams params = mFloatWindowHandler.getWindowManagerLayoutParams();
			// Keeps the current width and height, so only the position changes.
			moveTo(x, y, params.width, params.height);
		}
	}

	@Override
	public void moveTo(int x, int y, int width, int height) 
	{
		if(hasCreated())
		{
			WindowManager.LayoutParams params = mFloatWindowHandler.getWindowManagerLayoutParams();
			// Skips updateViewLayout when nothing changed, for example a drag step that rounds to
			// the same pixel.
			if(x != params.x || y != params.y || width != params.width || params.height != height) 
			{
				params.x = x;
				params.y = y;
				params.width = width;
				params.height = height;
				
				mFloatWindowHandler.updateViewLayout();
			}
		}
	}

	@Override
	public void resize(int width, int height) 
	{
		if(hasCreated())
		{
			WindowManager.LayoutParams params = mFloatWindowHandler.getWindowManagerLayoutParams();
			moveTo(params.x, params.y, width, height);
		}
	}

	@Override
	public boolean isClickable() 
	{
		return mClickable;
	}

	@Override
	public void setClickable(boolean isClickable) 
	{
		if(this.mClickable != isClickable) 
		{
			this.mClickable = isClickable;
			if(hasCreated()) 
			{
				WindowManager.LayoutParams params = mFloatWindowHandler.getWindowManagerLayoutParams();
				// Flags are rebuilt from zero with the same base set that
				// initFloatWindowLayoutParams uses, so the two states differ only in
				// FLAG_NOT_TOUCHABLE; any other flag set on these params elsewhere is dropped
				// here.
				params.flags = 0;
				
				params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
				params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 不挡别的窗口, 可将触摸事件传到下层View
				params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
				if(!isClickable()) 
				{
					params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; // 整个window不能接受触摸事件
				}
				
				mFloatWindowHandler.updateViewLayout();
			}
		}
	}

	@Override
	public void setMovable(boolean isMovable) 
	{
		if(isMovable != this.mMovable) 
		{
			this.mMovable = isMovable;
			// Turning movement off leaves the listener attached, but it returns false at once
			// while mMovable is false, so touches are not consumed.
			if(isMovable && hasCreated()) 
			{
				mSGameTipPanelViewHandler.getAndroidView().setOnTouchListener(new FloatViewOnTouchListener());
			}
		}
	}
	
	private void initFloatWindowLayoutParams(int x, int y, int width, int height) 
	{
		WindowManager.LayoutParams params = mFloatWindowHandler.getWindowManagerLayoutParams();
		params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 不挡别的窗口, 可将触摸事件传到下层View
		params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
		
		if(!isClickable()) 
		{
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE; // 整个window不能接受触摸事件
		}
		// With TOP|LEFT gravity, x and y are offsets from the screen's top-left corner.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		
		params.width = width;
		params.height = height;
		
		params.x = x;
		params.y = y;
	}
	
	/**
	 * Drag state: the down position in view coordinates, and whether that press landed inside the
	 * view.
	 */
	private class FloatViewOnTouchListener implements View.OnTouchListener
	{
		private float mBeginX = 0;
		private float mBeginY = 0;
		
		private boolean mIsEventInView = false;
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			boolean result = false;
			
			if(mMovable == false)
			{
				return result;
			}
			
			switch(event.getAction()) 
			{
				case MotionEvent.ACTION_DOWN:
					mIsEventInView = isEventInView(event, v);
					LogUtils.i(TAG, "触摸事件是否发生在View的范围内：" + mIsEventInView);
					mBeginX = event.getX();
					mBeginY = event.getY();
					// Returning true on ACTION_DOWN is what makes Android deliver the following
					// MOVE and UP events to this listener.
					result = true;
					break;
					
				case MotionEvent.ACTION_MOVE:
					
					// A press that started outside the view bounds never moves the window.
					if(mIsEventInView == false)
					{
						return result;
					}
					
					// 位移按三分之一缩放，使拖动更平缓
					float offsetX = event.getX() - mBeginX;
					float offsetY = event.getY() - mBeginY;
					
					// Example: the finger is 30 px right of the down point and the window x is
					// 100, so offsetX becomes 10 and the window moves to x 110.
					offsetX /= 3;
					offsetY /= 3;
					
					float newX = offsetX + mFloatWindowHandler.getWindowManagerLayoutParams().x;
					float newY = offsetY + mFloatWindowHandler.getWindowManagerLayoutParams().y;
				
					moveTo((int)newX, (int)newY);
					
					result = true;
					break;
					
				case MotionEvent.ACTION_UP:
					result = true;
					break;
			}
			
			return result;
		}
		
		/**
		 * The bounds are inclusive at both ends, so a touch at exactly the width or height still
		 * counts as inside; a null view or null event counts as outside.
		 */
		private boolean isEventInView(MotionEvent e, View v)
		{
			
			if(v == null || e== null)
			{
				return false;
			}
			
			int width = v.getWidth();
			int height = v.getHeight();

			int x = (int) e.getX();
			int y = (int) e.getY();

			boolean widthFlag = x >= 0 && x <= width;
			boolean heightFlag = y >= 0 && y <= height;

			if ( widthFlag && heightFlag )
			{
				return true;
			}
			
			return false;
		}
	}
	
	/**
	 * Subclasses can override this to supply a different control handler; create calls it each
	 * time a window is built.
	 */
	protected SGameFloatViewControlHandler createSGameFloatViewControlHandler() 
	{
		return new SGameFloatViewControlHandler(mContext);
	}
}
