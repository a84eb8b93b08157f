/*
 * Hosts control views inside an Android ViewGroup. Each add method builds a control from its
 * ViewData description, sets the optional listener, appends the control's Android view as the last
 * child and returns the control. It returns null when no ViewGroup is attached or creation fails.
 * The ViewGroup is set only by onAttachAndroidView and cleared by onDetachAndroidView, so adds
 * work only between those two calls. Lookups map Android views back to control views through a
 * view tag, and radio buttons join group controllers that are kept in a shared set by id.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.cm.plugin.gameassistant.setting.viewinterface.IBattleSkillView;
import com.cm.plugin.gameassistant.setting.viewinterface.IButtonView;
import com.cm.plugin.gameassistant.setting.viewinterface.ICheckBoxView;
import com.cm.plugin.gameassistant.setting.viewinterface.ICompoundButton;
import com.cm.plugin.gameassistant.setting.viewinterface.IImageView;
import com.cm.plugin.gameassistant.setting.viewinterface.IPanelView;
import com.cm.plugin.gameassistant.setting.viewinterface.IRadioButton;
import com.cm.plugin.gameassistant.setting.viewinterface.IRadioGroupController;
import com.cm.plugin.gameassistant.setting.viewinterface.IRelativeLayout;
import com.cm.plugin.gameassistant.setting.viewinterface.ITextView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeBuffRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeGoldNumberRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeMessageRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeView;
import com.cm.plugin.gameassistant.setting.viewinterface.IView;
import com.cm.plugin.gameassistant.setting.viewinterface.LayoutParam;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;
import com.cm.plugin.gameassistant.util.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class ViewPanel extends View implements IPanelView {

	public ViewPanel(Context context) {
		super(context);
	}

	@Override
	public ITimeBuffRemindView addTimeBuffRemindView(
			ViewData.TimeBuffRemind timeBuffRemindDescribe, ITimeView.OnTimeOverListener listener) {
		// Every add method starts with this check because addViewImpl calls mViewGroup without
		// testing it for null.
		if (mViewGroup == null)
			return null;

		TimeBuffRemindView timeBuffRemindView = TimeBuffRemindView.createView(getContext(),
				timeBuffRemindDescribe);
		if (timeBuffRemindView == null)
			return null;
		// A null listener leaves the view's listener unset; it does not clear an existing one.
		if (listener != null) {
			timeBuffRemindView.setOnTimeOverListener(listener);
		}
		addViewImpl(timeBuffRemindView.getAndroidView(), timeBuffRemindDescribe.layoutParam);
		return timeBuffRemindView;
	}

	/**
	 * Takes no listener: the view is appended and returned as soon as creation succeeds.
	 */
	public IBattleSkillView addBattleSkillView(ViewData.Base battleDescribe){
		if (mViewGroup == null)
			return null;
		BattleSkillView battleSkillView = BattleSkillView.createView(getContext(), battleDescribe);
		if (battleSkillView == null)
			return null;
		addViewImpl(battleSkillView.getAndroidView(), battleDescribe.layoutParam);
		return battleSkillView;
	}

	@Override
	public ITimeMessageRemindView addTimeMessageRemindView(
			ViewData.TimeMessageRemind timeMessageRemindDescribe, ITimeView.OnTimeOverListener listener) {
		if (mViewGroup == null)
			return null;

		TimeMessageRemindView timeMessageRemindView = TimeMessageRemindView.createView(getContext(),
				timeMessageRemindDescribe);
		if (timeMessageRemindView == null)
			return null;
		if (listener != null) {
			timeMessageRemindView.setOnTimeOverListener(listener);
		}

		addViewImpl(timeMessageRemindView.getAndroidView(), timeMessageRemindDescribe.layoutParam);
		return timeMessageRemindView;
	}

	@Override
	public ITimeGoldNumberRemindView addTimeGoldNumberRemindView(
			ViewData.TimeGoldNumberRemind timeBuffRemindDescribe, ITimeView.OnTimeOverListener listener) {
		if (mViewGroup == null)
			return null;
		TimeGoldNumberRemindView timeBuffRemindView = TimeGoldNumberRemindView.createView(getContext(),
				timeBuffRemindDescribe);
		if (timeBuffRemindView == null)
			return null;
		if (listener != null) {
			timeBuffRemindView.setOnTimeOverListener(listener);
		}
		addViewImpl(timeBuffRemindView.getAndroidView(), timeBuffRemindDescribe.layoutParam);
		return timeBuffRemindView;
	}
	@Override
	public IButtonView addButton(ViewData.Button button, IView.OnClickListener listener) {
		if (mViewGroup == null)
			return null;
		ButtonView btnView = ButtonView.createView(getContext(), button);
		if (btnView == null)
			return null;
		if (listener != null) {
			btnView.setOnClickListener(listener);
		}
		addViewImpl(btnView.getAndroidView(), button.layoutParam);
		return btnView;
	}

	@Override
	public ITextView addTextView(ViewData.TextView textDesc, IView.OnClickListener listener) {
		if (mViewGroup == null)
			return null;
		TextView textView = TextView.createView(getContext(), textDesc);
		if (textView == null)
			return null;
		if (listener != null) {
			textView.setOnClickListener(listener);
		}
		addViewImpl(textView.getAndroidView(), textDesc.layoutParam);
		return textView;
	}

	@Override
	public ICheckBoxView addCheckBoxView(ViewData.CheckBox checkBoxDesc,
			ICompoundButton.OnCheckedChangeListener listener) {
		if (mViewGroup == null)
			return null;
		CheckBoxView checkBoxView = CheckBoxView.createView(getContext(), checkBoxDesc);
		if (checkBoxView == null)
			return null;
		if (listener != null) {
			checkBoxView.setOnCheckedChangeListener(listener);
		}
		addViewImpl(checkBoxView.getAndroidView(), checkBoxDesc.layoutParam);
		return checkBoxView;
	}

	@Override
	public IRadioButton addRadioButton(ViewData.Radio radioBtnDesc,
			ICompoundButton.OnCheckedChangeListener listener) {
		if (mViewGroup == null)
			return null;
		RadioButton radioButton = RadioButton.createView(getContext(), radioBtnDesc);
		if (radioButton == null)
			return null;
		if (listener != null) {
			radioButton.setOnCheckedChangeListener(listener);
		}
		// A radio button joins a group only if createRadioGroupController has already registered a
		// controller with this id. With an empty or unknown id the button is still added to the
		// panel but stays ungrouped, so controllers must be created before their buttons.
		RadioGroupController radioGroupController = getRadioGroupController(radioBtnDesc.groudId);
		if (radioGroupController != null) {
			radioGroupController.addRadioButton(radioButton);
		}
		addViewImpl(radioButton.getAndroidView(), radioBtnDesc.layoutParam);
		return radioButton;
	}

	@Override
	public IRelativeLayout addRelativeLayout(ViewData.RelativeLayout relativeLayoutDesc) {
		if (mViewGroup == null)
			return null;
		RelativeLayout relativeLayout = RelativeLayout.createView(getContext(), relativeLayoutDesc);
		if (relativeLayout == null)
			return null;
		addViewImpl(relativeLayout.getAndroidView(), relativeLayoutDesc.layoutParam);
		return relativeLayout;
	}

	@Override
	public IImageView addImageView(ViewData.Image imageDesc, IView.OnClickListener listener) {
		if (mViewGroup == null)
			return null;
		ImageView imageView = ImageView.createView(getContext(), imageDesc);
		if (imageView == null)
			return null;
		if (listener != null) {
			imageView.setOnClickListener(listener);
		}
		addViewImpl(imageView.getAndroidView(), imageDesc.layoutParam);
		return imageView;
	}

	@Override
	public IView findViewById(String id) {
		if (mViewGroup == null)
			return null;
		// Android's ViewGroup.findViewById searches mViewGroup and all its descendants, while
		// findChildView checks only direct children. Either returns null if the matching Android
		// view carries no control view in its tag.
		int androidViewId = View.stringToAndroidViewId(id);
		android.view.View androidView = mViewGroup.findViewById(androidViewId);
		return getAndroidViewAttachedLuaView(androidView);
	}

	@Override
	public IView findChildView(String id) {
		if (mViewGroup == null)
			return null;
		int androidViewId = View.stringToAndroidViewId(id);
		int count = mViewGroup.getChildCount();
		// Linear scan over direct children only; the first child whose id matches wins, and null
		// children are skipped.
		for (int i = 0; i < count; i++) {
			android.view.View androidView = mViewGroup.getChildAt(i);
			if (androidView == null) {
				continue;
			}
			if (androidView.getId() == androidViewId) {
				return getAndroidViewAttachedLuaView(androidView);
			}
		}
		return null;
	}

	@Override
	public IRadioGroupController createRadioGroupController(
			IRadioGroupController.OnCheckedChangeListener listener) {
		// Does not depend on mViewGroup, so controllers can be created before the panel is
		// attached.
		RadioGroupController radioGroupController = RadioGroupController.createInstance();
		// Removing the controller from the set on destroy stops getRadioGroupController from
		// returning it to later radio buttons.
		radioGroupController.setOnDestroyListener(new IRadioGroupController.OnDestroyListener() {
			@Override
			public void onDestroy(IRadioGroupController radioGroupController) {
				mRadioGroupControllerSet.remove(radioGroupController);
			}
		});
		radioGroupController.setOnCheckedChangeListener(listener);
		// Registering in the set is what lets addRadioButton find this controller by its group id.
		mRadioGroupControllerSet.add(radioGroupController);
		return radioGroupController;
	}

	@Override
	protected void onAttachAndroidView(android.view.View androidView) {
		super.onAttachAndroidView(androidView);
		// A non-ViewGroup only logs and leaves mViewGroup unchanged, so if the panel was never
		// attached, adds keep returning null.
		if (androidView instanceof ViewGroup) {
			mViewGroup = (ViewGroup) androidView;
		} else {
			LogUtils.e("LUA_VIEW_LOG_TAG", "ViewPanel.onAttachAndroidView:view not instanceof android.view.ViewGroup");
		}
	}

	@Override
	protected void onDetachAndroidView() {
		if (mViewGroup != null) {
			int count = mViewGroup.getChildCount();
			// Detaches the control view of each direct child before dropping the ViewGroup;
			// children whose tag holds no View are skipped.
			for (int i = 0; i < count; i++) {
				android.view.View childAndroidView = mViewGroup.getChildAt(i);
				if (childAndroidView != null) {
					// tag key under which the attached control view is stored
					Object childView = childAndroidView.getTag(-16777216);
					if (childView instanceof View) {
						((View) childView).detachAndroidView();
					}
				}
			}
			// From here on, add and find methods return null until a ViewGroup is attached again.
			mViewGroup = null;
		}
		// The superclass detach runs last, after all children have been detached.
		super.onDetachAndroidView();
	}

	/**
	 * Static helper shared by both lookups. It returns null for a null view, a missing tag, or a
	 * tag holding an object that is not a View.
	 */
	public static View getAndroidViewAttachedLuaView(android.view.View androidView) {
		if (androidView == null)
			return null;
		Object attachedLuaView = androidView.getTag(-16777216);
		if (attachedLuaView == null) {
			return null;
		}
		if (attachedLuaView instanceof View) {
			return (View) attachedLuaView;
		}
		return null;
	}

	protected ViewGroup.LayoutParams createLayoutParams(LayoutParam layoutParam) {
		// TODO modify it when need layout param
		return null;
	}

	/**
	 * Precondition: mViewGroup is non-null, which each caller checks first. Here
	 * createLayoutParams returns null, so the child is added without explicit params and gets the
	 * ViewGroup's defaults.
	 */
	protected void addViewImpl(android.view.View androidView, LayoutParam layoutParam) {
		ViewGroup.LayoutParams layoutParams = createLayoutParams(layoutParam);
		if (layoutParams != null) {
			mViewGroup.addView(androidView, layoutParams);
		} else {
			mViewGroup.addView(androidView);
		}
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so neither id matches any controller. If
	 * several controllers share an id, the one that HashSet iteration reaches first is returned.
	 */
	protected RadioGroupController getRadioGroupController(String id) {
		if (!TextUtils.isEmpty(id)) {
			for (RadioGroupController radioGroupController : mRadioGroupControllerSet) {
				if (radioGroupController.getId().equals(id)) {
					return radioGroupController;
				}
			}
		}
		return null;
	}

	protected ViewGroup mViewGroup;
	/**
	 * Holds the controllers made by createRadioGroupController; each one removes itself through
	 * its destroy listener.
	 */
	protected Set<RadioGroupController> mRadioGroupControllerSet = new HashSet<RadioGroupController>();

	@Override
	public IRadioGroupController getIRadioGroupController(String groupId) {
		// Public entry point to the same id lookup used when adding radio buttons.
		return getRadioGroupController(groupId);
	}
}
