/*
 * Gives each added child view its own floating window. Every add method creates an
 * SGameCustomFloatView at the position and size taken from the data's layout param. It then adds
 * the child into that window's view control with the child's coordinates temporarily zeroed, and
 * registers the pair in mMapViews. A shared status listener keeps each window in step with its
 * child, showing, hiding or destroying the window when the child does. Manager-wide show, hide and
 * lookup all walk the same map, and clearAllViews or destroy tears every window down.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.cm.plugin.gameassistant.setting.luaviewimpl.util.LayoutParamsConvert;
import com.cm.plugin.gameassistant.setting.viewinterface.AbsoluteLayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.IBattleSkillView;
import com.cm.plugin.gameassistant.setting.viewinterface.IImageView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameCustomFloatView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameCustomFloatViewsMgr;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFloatViewControl;
import com.cm.plugin.gameassistant.setting.viewinterface.ITextView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeBuffRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeGoldNumberRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeMessageRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeView;
import com.cm.plugin.gameassistant.setting.viewinterface.IView;
import com.cm.plugin.gameassistant.setting.viewinterface.LayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

import java.util.HashMap;
import java.util.Map;

public class SGameCustomFloatViewsMgr implements ISGameCustomFloatViewsMgr {

	private Context mContext;
	/**
	 * Keyed by the child view; each entry holds the float window that hosts it.
	 */
	private Map<IView, ISGameCustomFloatView> mMapViews;
	
	private IView.OnStatusChangedListener mOnStatusChangedListener;
	/**
	 * Original string coordinates saved during an add, keyed by the layout param object and
	 * removed once they are restored.
	 */
	private Map<LayoutParam, XY> mLayoutParamXYMap;
	
	@Override
	public void clearAllViews()
	{
		for(Map.Entry<IView, ISGameCustomFloatView> item : mMapViews.entrySet()) 
		{
			// Detaching the listener first means the child stops reporting to this manager once
			// its window is destroyed and the map is cleared.
			item.getKey().removeOnStatusChangedListener(mOnStatusChangedListener);
			item.getValue().destroy();
		}
		
		mMapViews.clear();
	}

	
	public static SGameCustomFloatViewsMgr createInstance(Context context) 
	{
		return new SGameCustomFloatViewsMgr(context);
	}
	 
	protected SGameCustomFloatViewsMgr(Context context)
	{
		this.mContext = context;
		this.mMapViews = new HashMap<IView, ISGameCustomFloatView>();
		this.mOnStatusChangedListener = new OnStatusChangedListener();
		this.mLayoutParamXYMap = new HashMap<LayoutParam, XY>();
	}

	@Override
	public ITimeBuffRemindView addTimeBuffRemindView(ViewData.TimeBuffRemind data,
			int zOrderLevel, ITimeView.OnTimeOverListener onTimeOverListener) 
	{
		
		// 1. 创建浮窗
		ISGameCustomFloatView customFloatView = createISGameCustomFloatView(data.layoutParam);
		// The window already sits at the data's position, so the child is added at 0,0 inside it;
		// the coordinates are put back right after, so the caller's data ends up unchanged.
		this.saveViewDataLayoutParam(data);
		// 2. 增加子视图
		ITimeBuffRemindView timeBuffRemindView = customFloatView.getViewControl().addTimeBuffRemindView(data, zOrderLevel, onTimeOverListener);
		this.restoreViewDataLayoutParam(data);
		// 3. 保存视图并显示
		this.addItem(customFloatView, timeBuffRemindView);
		
		return timeBuffRemindView;
	}

	@Override
	public ITextView addTextView(ViewData.TextView data, int zOrderLevel, IView.OnClickListener onClickListener) 
	{
		// 1. 创建浮窗
		ISGameCustomFloatView customFloatView = createISGameCustomFloatView(data.layoutParam);
		this.saveViewDataLayoutParam(data);
		// 2. 增加子视图
		ITextView timeBuffRemindView = customFloatView.getViewControl().addTextView(data, zOrderLevel, onClickListener);
		this.restoreViewDataLayoutParam(data);
		// 3. 保存视图并显示
		this.addItem(customFloatView, timeBuffRemindView);
		
		return timeBuffRemindView;
	}

	@Override
	public IImageView addImageView(ViewData.Image data, int zOrderLevel, IView.OnClickListener onClickListener)
	{
		// 1. 创建浮窗
		ISGameCustomFloatView customFloatView = createISGameCustomFloatView(data.layoutParam);
		this.saveViewDataLayoutParam(data);
		// 2. 增加子视图
		IImageView timeBuffRemindView = customFloatView.getViewControl().addImageView(data, zOrderLevel, onClickListener);
		this.restoreViewDataLayoutParam(data);
		// 3. 保存视图并显示
		this.addItem(customFloatView, timeBuffRemindView);
		
		return timeBuffRemindView;
	}

	@Override
	public ITimeMessageRemindView addTimeMessageRemindView(
			ViewData.TimeMessageRemind data, int zOrderLevel,
			ITimeView.OnTimeOverListener onTimeOverListener) 
	{
		// 1. 创建浮窗
		ISGameCustomFloatView customFloatView = createISGameCustomFloatView(data.layoutParam);
		this.saveViewDataLayoutParam(data);
		// 2. 增加子视图
		ITimeMessageRemindView timeMessageRemindView = customFloatView.getViewControl().addTimeMessageRemindView(data, zOrderLevel, onTimeOverListener);
		this.restoreViewDataLayoutParam(data);
		// 3. 保存视图并显示
		this.addItem(customFloatView, timeMessageRemindView);
				
		return timeMessageRemindView;
	}

	@Override
	public ITimeGoldNumberRemindView addTimeGoldNumberRemindView(
			ViewData.TimeGoldNumberRemind data, int zOrderLevel,
			ITimeView.OnTimeOverListener onTimeOverListener) {
		// 1. 创建浮窗
		ISGameCustomFloatView customFloatView = createISGameCustomFloatView(data.layoutParam);
		this.saveViewDataLayoutParam(data);
		// 2. 增加子视图
		ITimeGoldNumberRemindView timeGoldNumberRemindView = customFloatView.getViewControl().addTimeGoldNumberRemindView(data, zOrderLevel, onTimeOverListener);
		this.restoreViewDataLayoutParam(data);
		// 3. 保存视图并显示
		this.addItem(customFloatView, timeGoldNumberRemindView);
				
		return timeGoldNumberRemindView;
	}

	@Override
	public IBattleSkillView addBattleSkillView(ViewData.Base data, int zOrderLevel) 
	{
		ISGameCustomFloatView customFloatView = createISGameCustomFloatView(data.layoutParam);
		this.saveViewDataLayoutParam(data);
		
		IBattleSkillView battleSkillView = customFloatView.getViewControl().addBattleSkillView(data, zOrderLevel);
		this.restoreViewDataLayoutParam(data);
		
		// Keeps the battle-skill window from being dragged.
		customFloatView.setMovable(false);
		this.addItem(customFloatView, battleSkillView);
		// Gives the skill view a handle to the window that hosts it.
		battleSkillView.setCustomFloatView(customFloatView);
		
		return battleSkillView;
	}

	@Override
	public ISGameFloatViewControl addSGameFloatViewControl(int zOrderLevel) {
		return null;
	}

	@Override
	public IView findViewById(String id) 
	{
		return  findChildView(id);
	}

	@Override
	public IView findChildView(String id) 
	{
		for(Map.Entry<IView, ISGameCustomFloatView> item : mMapViews.entrySet()) 
		{
			// Linear scan: the first child whose id equals the argument wins, in HashMap iteration
			// order, and null means no match.
			if(item.getKey().getId().equals(id))
				return item.getKey();
		}
		
		return null;
	}

	@Override
	public void hide() 
	{
		for(Map.Entry<IView, ISGameCustomFloatView> item : mMapViews.entrySet()) 
		{
			item.getValue().hide();
		}
	}

	@Override
	public void show() 
	{
		for(Map.Entry<IView, ISGameCustomFloatView> item : mMapViews.entrySet()) 
		{
			// Shows every window regardless of each child's own showing state.
			item.getValue().show(null);
		}
	}

	@Override
	public void hideLevel(int zOrder) {

	}

	@Override
	public void showLevel(int zOrder) {

	}

	@Override
	public void destroy() 
	{
		clearAllViews();
	}
	
	private ISGameCustomFloatView createISGameCustomFloatView(LayoutParam params) 
	{
		// A new window per child, created with the converted position and size, then made
		// touchable because SGameCustomFloatView starts out non-clickable.
		ISGameCustomFloatView customFloatView = new SGameCustomFloatView(mContext);
		
		AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);
		// The params start as WRAP_CONTENT at 0,0, so any field the converter leaves unset keeps
		// those defaults.
		LayoutParamsConvert.toAndroidAbsoluteLayoutParams(mContext, params, param);
		
		customFloatView.create(param.x, param.y, param.width, param.height);
		customFloatView.setClickable(true);
		
		return customFloatView;
	}

	private void addItem(ISGameCustomFloatView customFloatView, IView view) 
	{
		mMapViews.put(view, customFloatView);
		// A view that is hidden when added gets its window on a later onShow.
		view.addOnStatusChangedListener(mOnStatusChangedListener);
		// The window is shown here only if its child is already showing.
		if(view.isShowing())
		{
			customFloatView.show(null);
		}
	}
	
	/**
	 * Timed-view overload: it does the same registration and starts the child's timer only when
	 * the child is already showing.
	 */
	private void addItem(ISGameCustomFloatView customFloatView, ITimeView view) 
	{
		addItem(customFloatView, (IView)view);
		// 3.2 启动定时器
		if(view.isShowing()) 
		{
			view.start();
		}
	}
	
	// 子视图位于浮窗内部，创建时临时把坐标置零，原坐标由浮窗位置承担
	private void saveViewDataLayoutParam(ViewData.Base data) 
	{
		// Example: layout_x "120" and layout_y "40" are saved, both are set to "0" for the add,
		// and then restoreViewDataLayoutParam puts them back; params that are not absolute pass
		// through untouched.
		if(data.layoutParam instanceof AbsoluteLayoutParam) 
		{
			AbsoluteLayoutParam p = (AbsoluteLayoutParam) data.layoutParam;
			this.mLayoutParamXYMap.put(p, new XY(p.layout_x, p.layout_y));
			p.layout_x = "0";
			p.layout_y = "0";
		}
	}
	
	private void restoreViewDataLayoutParam(ViewData.Base data) 
	{
		if(data.layoutParam instanceof AbsoluteLayoutParam) 
		{
			// A missing saved entry means nothing was zeroed, so the param is left as it is.
			XY xy = this.mLayoutParamXYMap.get(data.layoutParam);
			if(xy != null) 
			{
				AbsoluteLayoutParam p = (AbsoluteLayoutParam) data.layoutParam;
				p.layout_x = xy.X; 
				p.layout_y = xy.Y;
				this.mLayoutParamXYMap.remove(data.layoutParam);
			}
		}
	}
	
	class OnStatusChangedListener implements IView.OnStatusChangedListener
	{
		@Override
		public void onDestroy(IView v) 
		{
			// The listener unhooks itself first, then the hosting window is destroyed and the
			// entry dropped; views not in the map are ignored.
			v.removeOnStatusChangedListener(this);
			
			ISGameCustomFloatView customFloatView = mMapViews.get(v);
			if(customFloatView != null) 
			{
				customFloatView.destroy();
				mMapViews.remove(v);
			}
		}

		@Override
		public void onShow(IView v) 
		{
			ISGameCustomFloatView customFloatView = mMapViews.get(v);
			if(customFloatView != null) 
			{ 
				customFloatView.show(null);
			}
		}

		@Override
		public void onHide(IView v) 
		{
			ISGameCustomFloatView customFloatView = mMapViews.get(v);
			if(customFloatView != null)
			{
				customFloatView.hide();
			}
			
		}
	}
	
	/**
	 * Holds the saved string coordinates of one layout param between save and restore.
	 */
	static class XY {
		public String X;
		public String Y;
		
		public XY(String x, String y) {
			X = x;
			Y = y;
		}
	}
}
