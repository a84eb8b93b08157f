/*
 * Runs timer views one at a time: put() queues a view and starts it only if none is running. When
 * the running or a waiting view is destroyed, its status listener drops it and starts the next
 * queued view. A single process-wide instance holds the queue, and the same listener object is
 * registered on every view it is given.
 */
package com.cm.plugin.gameassistant.lualibs.viewforlua;

import android.content.Context;

import com.cm.plugin.gameassistant.setting.viewinterface.ITimeView;
import com.cm.plugin.gameassistant.setting.viewinterface.IView;

import java.util.LinkedList;
import java.util.List;

public class TimeBuffRemindViewQueue {

    private static TimeBuffRemindViewQueue s_timeBuffRemindViewQueue;
    private List<ITimeView> iTimeViewQueue = new LinkedList<ITimeView>();
    private ITimeView mCurrentShowingITimeView;
    /**
     * Only onDestroy acts, and it both frees the current slot and advances the queue, so views
     * start strictly in put order.
     */
    private IView.OnStatusChangedListener mOnStatusChangedListener = new IView.OnStatusChangedListener() {

        @Override
        public void onShow(IView view) {

        }

        @Override
        public void onHide(IView view) {

        }

        @Override
        public void onDestroy(IView view) {
            // Unregisters itself so a destroyed view holds no reference back to the queue.
            view.removeOnStatusChangedListener(this);
            // Also covers a view destroyed while it was still waiting in the queue.
            iTimeViewQueue.remove(view);
            if (mCurrentShowingITimeView == view) {
                mCurrentShowingITimeView = null;
            }
            showNext();
        }
    };

    /**
     * The context argument is not used.
     */
    public static synchronized TimeBuffRemindViewQueue getInstance(Context context) {
        if (s_timeBuffRemindViewQueue == null) {
            s_timeBuffRemindViewQueue = new TimeBuffRemindViewQueue();
        }
        return s_timeBuffRemindViewQueue;
    }

    protected TimeBuffRemindViewQueue() {

    }

    public void put(ITimeView iTimeView) {
        // Views that are null or already destroyed are ignored, since no destroy event would come
        // to free the slot.
        if (iTimeView != null && !iTimeView.hasDestroyed()) {
            iTimeView.addOnStatusChangedListener(mOnStatusChangedListener);
            iTimeViewQueue.add(iTimeView);
            showNext();
        }
    }

    private void showNext() {
        if (!iTimeViewQueue.isEmpty() && mCurrentShowingITimeView == null) {
            // Takes the head off the list, so the queue holds only views still waiting to start.
            mCurrentShowingITimeView = iTimeViewQueue.remove(0);
            mCurrentShowingITimeView.start();
        }
    }

}
