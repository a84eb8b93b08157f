/*
 * Shows a time value in whole seconds inside an inflated layout. Both the onTimer hook from
 * TimeRemindView and init convert milliseconds to seconds. The result is written into the text
 * view found in that layout, and init uses the inherited mShowTime.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;

import com.cm.module.gameassistant.R;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeBuffRemindView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

public class TimeBuffRemindView extends TimeRemindView implements ITimeBuffRemindView {

    private android.widget.TextView mTextViewTime;

    public static TimeBuffRemindView createView(Context context, ViewData.TimeBuffRemind RemindViewData) {
        android.view.View view = android.view.View.inflate(context, R.layout.sgame_time_buff_remind_layout, null);
        TimeBuffRemindView timeBuffRemindView = new TimeBuffRemindView(context);
        timeBuffRemindView.initView(RemindViewData, view);
        return timeBuffRemindView;
    }

    public TimeBuffRemindView(Context context) {
        super(context);
    }

    @Override
    protected void onTimer(long ms) {
        // Integer division drops the remainder, so 5999 ms shows as 5.
        updateTimeTextView(ms / 1000);
    }

    @Override
    protected void onAttachAndroidView(android.view.View view) {
        super.onAttachAndroidView(view);

        // findViewById returns null if the layout lacks this id, and updateTimeTextView checks for
        // that null.
        mTextViewTime = (android.widget.TextView)view.findViewById(R.id.id_text_view_buff_time);
    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        mTextViewTime = null;
    }

    @Override
    protected void onInitView(ViewData.Base viewData) {
        super.onInitView(viewData);
        updateTimeTextView(mShowTime / 1000);
    }

    private void updateTimeTextView(long showTime) {
        if (mTextViewTime != null) {
           mTextViewTime.setText(String.format("%d",showTime));
        }
    }
}
