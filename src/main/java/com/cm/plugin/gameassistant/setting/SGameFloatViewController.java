/*
 * Wires the game assistant's floating views together. Tapping the top float view opens the setting
 * view. While the setting view is showing, the top and full-screen float views are hidden, and
 * they come back when it hides. Views are injected through the setters and must be set before
 * setup, because setup only attaches listeners to views present at that moment. unSetup detaches
 * the listeners from the setting and top float views.
 */
package com.cm.plugin.gameassistant.setting;

import com.cm.plugin.gameassistant.setting.viewinterface.ISGameAssistGuideView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameFullScreenFloatView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameSettingView;
import com.cm.plugin.gameassistant.setting.viewinterface.ISGameTopFloatView;

public class SGameFloatViewController {

	private ISGameSettingView mISGameSettingView;
	private ISGameTopFloatView mISGameTopFloatView;
	private ISGameAssistGuideView mISGameAssistGuideView;
	private ISGameFullScreenFloatView mISGameFullScreenFloatView;
	
	public void setISGameSettingView(ISGameSettingView iSGameSettingView) 
	{
		this.mISGameSettingView = iSGameSettingView; 
	}

	public void setISGameTopFloatView(ISGameTopFloatView iSgameTopFloatView) 
	{
		this.mISGameTopFloatView = iSgameTopFloatView; 
	}
	
	public void setISGameAssistGuideView(ISGameAssistGuideView iSGameAssistGuideView) 
	{
		this.mISGameAssistGuideView = iSGameAssistGuideView; 
	}
	
	public void setISGameFullScreenFloatView(ISGameFullScreenFloatView iSGameFullScreenFloatView) 
	{
		this.mISGameFullScreenFloatView = iSGameFullScreenFloatView; 
	}
	
	public void unSetup() 
	{
		if(mISGameSettingView != null) 
		{
			mISGameSettingView.setOnEventListener(null);
		}

		if(mISGameTopFloatView != null) 
		{
			mISGameTopFloatView.setOnClickListener(null);
		}
	}
	
	/**
	 * The click handler reads mISGameSettingView at click time, so a setting view swapped in later
	 * through the setter is the one that gets shown.
	 */
	public void setup() 
	{
		if(mISGameSettingView != null) 
		{
			mISGameSettingView.setOnEventListener(new ISGameSettingView.OnEventListener() {

				@Override
				public void onShow() 
				{
					onSettingViewShowStatusChanged(true);
				}

				@Override
				public void onHide() 
				{
					onSettingViewShowStatusChanged(false);
					
				}
				
			});
		}

		if(mISGameTopFloatView != null) 
		{
			mISGameTopFloatView.setOnClickListener(new ISGameTopFloatView.OnClickListener() {

				@Override
				public void onClick() 
				{
					if(mISGameSettingView != null)
					{
						mISGameSettingView.show(null);
					}
				}
			});
		}
	}

	/**
	 * Example: onShow of the setting view passes true, so the full-screen and top floats are both
	 * hidden; onHide passes false and both are shown again with no parameters.
	 */
	private void onSettingViewShowStatusChanged(boolean isShow) 
	{
		if(mISGameFullScreenFloatView != null) 
		{
			if(!isShow) 
			{
				mISGameFullScreenFloatView.show(null);
			}
			else
			{
				mISGameFullScreenFloatView.hide();
			}
		}

		if(mISGameTopFloatView != null) 
		{
			if(!isShow)
			{
				mISGameTopFloatView.show(null);
			}
			else
			{
				mISGameTopFloatView.hide();
			}
		}
	}
}
