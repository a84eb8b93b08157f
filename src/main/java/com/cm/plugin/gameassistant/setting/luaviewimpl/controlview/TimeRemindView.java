/*
 * Abstract base for views that stay up for a configured time, with a TimerHandler doing the
 * countdown. The constructor routes the handler's tick and finish callbacks to onTimer and
 * onTimerOver. onInitView reads showTime into the total and the remaining time. start and pause
 * resume and save the remaining time, and reset restores the full time without restarting. When
 * time runs out, onTimerOver zeroes the remaining time, passes the view's id to the listener and
 * destroys the view.
 */
package com.cm.plugin.gameassistant.setting.luaviewimpl.controlview;

import android.content.Context;

import com.cm.plugin.gameassistant.setting.luaviewimpl.util.AttrParse;
import com.cm.plugin.gameassistant.setting.luaviewimpl.viewhandler.TimerHandler;
import com.cm.plugin.gameassistant.setting.viewinterface.ITimeView;
import com.cm.plugin.gameassistant.setting.viewinterface.ViewData;

public abstract class TimeRemindView extends ViewPanel implements ITimeView {
    protected TimerHandler mTimerHandler = new TimerHandler();
    protected long mShowTime;
    /**
     * Time left as of the last init, pause or reset; it is the value reported while the handler is
     * not running.
     */
    protected long mRemainShowTime;
    protected ITimeView.OnTimeOverListener mOnTimeOverListener;

    protected abstract void onTimer(long remainTime);

    protected TimeRemindView(Context context) {
        super(context);
        mTimerHandler.setOnTimerListener(new TimerHandler.OnTimerListener(){
            @Override
            public void onTimer(TimerHandler timerHandler, long remainTime) {
                TimeRemindView.this.onTimer(remainTime);
            }

            @Override
            public void onTimerOver(TimerHandler timerHandler) {
                TimeRemindView.this.onTimerOver();
            }
        });

    }

    @Override
    protected void onDetachAndroidView() {
        super.onDetachAndroidView();
        // Stops the countdown together with the detach, which destroy() also performs.
        mTimerHandler.stop();
    }

    protected void onTimerOver() {
        // Zeroed first, so a later start() finds no time left and does not restart.
        mRemainShowTime = 0;
        if (mOnTimeOverListener != null) {
            mOnTimeOverListener.onTimeOver(getId());
        }
        destroy();
    }

    @Override
    protected void onInitView(ViewData.Base base) {
        super.onInitView(base);
        if (base instanceof ViewData.TimeRemind) {
            ViewData.TimeRemind data = (ViewData.TimeRemind)base;
            // The total and the remaining time both take the parsed value; the handler is primed
            // with it, but counting waits for start().
            mShowTime = AttrParse.getInstance(getContext()).parseLong(data.showTime);
            mRemainShowTime = mShowTime;

            mTimerHandler.setTotalTime(mRemainShowTime);
        }
    }

    @Override
    public void pause() {
        if (isTiming()) {
            mTimerHandler.stop();
            // Saves what is left so the next start resumes from it. For example, with 5000 total,
            // a pause with 3200 left makes the next start set a total of 3200.
            mRemainShowTime = mTimerHandler.getRemainTime();
        }
    }

    @Override
    public void start() {
        if (!isTiming()) {
            // With no time left, as after onTimerOver, start does nothing until reset() restores
            // the full time.
            if (mRemainShowTime > 0) {
                mTimerHandler.setTotalTime(mRemainShowTime);
                mTimerHandler.start();
            }

        }
    }

    @Override
    public void reset() {
        // Restores the full time but does not restart; start() must be called again.
        mRemainShowTime = mShowTime;
        mTimerHandler.stop();
    }

    @Override
    public long getRemainTime() {
        // While running, the live value comes from the handler; otherwise the value saved by init,
        // pause or reset is returned.
        return isTiming() ? mTimerHandler.getRemainTime() : mRemainShowTime;
    }

    @Override
    public long getTotalTime() {
        return mShowTime;
    }

    @Override
    public boolean isTiming() {
        return mTimerHandler.isRunning();
    }

    @Override
    public void setOnTimeOverListener(OnTimeOverListener timeOverListener) {
        mOnTimeOverListener = timeOverListener;
    }
}
