/*
 * Shows a current/total number pair inside an inflated layout. Unlike the buff reminder, it
 * ignores timer ticks. The text is written once, during init, from the view data, and this class
 * does not update it afterwards.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeGoldNumberRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

public class TimeGoldNumberRemindView extends TimeRemindView implements ITimeGoldNumberRemindView{

    private android.widget.TextView mTextView;

    public static TimeGoldNumberRemindView createView(Context context, ViewData.TimeGoldNumberRemind timeGoldNumberRemindData) {
        android.view.View rootView = android.view.View.inflate(context, R.layout.sg_gold_remind_view_layout, null);
        TimeGoldNumberRemindView timeGoldNumberRemindView = new TimeGoldNumberRemindView(context);
        timeGoldNumberRemindView.initView(timeGoldNumberRemindData,rootView);

        return timeGoldNumberRemindView;
    }

    /**
     * The constructor is protected, so code outside the package and subclasses obtains instances
     * through createView.
     */
    protected TimeGoldNumberRemindView(Context context) {
        super(context);
    }

    @Override
    protected void onTimer(long ms) {
        // do nothing
    }

    @Override
    protected void onAttachAndroidView(android.view.View view) {
        super.onAttachAndroidView(view);
        // The text view is looked up by id in the inflated layout, and a missing id leaves it
        // null.
        mTextView = (android.widget.TextView) view.findViewById(R.id.id_text_view);
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);

        if(viewData instanceof ViewData.TimeGoldNumberRemind){
            ViewData.TimeGoldNumberRemind timeGoldNumberRemind;
            timeGoldNumberRemind = (ViewData.TimeGoldNumberRemind)viewData;
            // Null parts become empty strings, so a nowNumber of "3" with a null totalNumber shows
            // "3/".
            mTextView.setText(String.format("%s/%s",
                                    timeGoldNumberRemind.nowNumber != null ? timeGoldNumberRemind.nowNumber : "",
                                    timeGoldNumberRemind.totalNumber != null ? timeGoldNumberRemind.totalNumber : ""));

        }
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mTextView = null;
    }
}
