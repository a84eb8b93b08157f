/*
 * Provides a cooperative run/stop/pause flag: a worker polls checkStop while other threads call
 * notifyStop, notifyPause, resumePause and reset. All state changes and waits are guarded by the
 * mSyncObj monitor.
 */
package com.cm.plugin.gameassistant.impl;

import com.cm.plugin.gameassistant.interfaces.ITaskCtrl;

public class TaskCtrlImpl implements ITaskCtrl {

	/** 0 运行，1 停止，2 暂停 */
	private int mStatus = 0;
	
	private final Object mSyncObj = new Object();
	
	private long mPauseTime = 0;
	
	/**
	 * Returns false while running and true once stopped. When paused, it waits up to mPauseTime ms
	 * (0 means until notified) and then re-checks. If still paused, it sets the status to running
	 * and returns false. Example: after notifyPause(500), the next call blocks about 500 ms and
	 * then returns false. Interrupts are swallowed.
	 */
	@Override
    public boolean checkStop() {
		boolean result = false;
		boolean paused = false;
		synchronized(mSyncObj) {
			while(true) {
				switch(mStatus) {
					case 0:
						return result;
					case 1:
						result = true;
						return result;
					case 2:
						if(!paused) {
							try {
								mSyncObj.wait(mPauseTime);
							} catch (InterruptedException e) {
							}
							paused = true;
						} else {
							mStatus = 0;
						}
						break;
				}
			}
		}
    }
	
	@Override
    public void notifyStop() {
		synchronized(mSyncObj) {
			switch(mStatus) {
				case 0:
					mStatus = 1;
					break;
				case 2:
					mStatus = 1;
					mSyncObj.notifyAll();
					break;
			}
		}
    }
	
	@Override
	public void reset() {
		synchronized(mSyncObj) {
			switch(mStatus) {
			case 1:
				mStatus = 0;
				break;
			case 2:
				mSyncObj.notifyAll();
				mStatus = 0;
				break;
			}
		}
	}
	
	/**
	 * Negative times are ignored, and a stopped status is never overwritten by a pause.
	 */
	@Override
    public void notifyPause(long pauseTime) {
		if(pauseTime < 0) {
			return;
		}
		synchronized(mSyncObj) {
			if(1 != mStatus) {
				mStatus = 2;
				mPauseTime = pauseTime;
			}
		}
    }
	
	/**
	 * Wakes any worker blocked in checkStop, which then sees status 0 and returns false.
	 */
	@Override
	public void resumePause() {
		synchronized(mSyncObj) {
			if(2 == mStatus) {
				mStatus = 0;
				mSyncObj.notifyAll();
			}
		}
	}
	
	@Override
	public int getStatus() {
		synchronized(mSyncObj) {
			return mStatus;
		}
	}
	
    public boolean checkPause() {
		return 2 == getStatus();
    }
}
