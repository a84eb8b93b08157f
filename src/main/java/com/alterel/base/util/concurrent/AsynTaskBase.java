/*
 * Runs queued TaskItem objects one at a time on a single worker thread, with subclasses doing the
 * work in runTask. addItem appends to a FIFO list and starts the worker on demand through fire.
 * The worker pops items in insertion order and, when the list is empty, parks on a separate
 * monitor until _notify wakes it. A state field guarded by mLock tracks whether the worker is
 * absent, ready, running, waiting or done. After doneWhenEmpty, an empty list ends the worker
 * instead of parking it, and on exit the state resets so a later addItem starts a fresh thread.
 */
package com.alterel.base.util.concurrent;

import java.util.ArrayList;
import java.util.List;

public abstract class AsynTaskBase {
	public static class TaskItem {
		public String value;		
	}
	
	public static final String TAG = "AsynTaskBase";
	
	static final boolean DEBUG = false;
    
    private Object mLock = new Object();
    
    AsynTaskBaseImpl mRunner = null;
    private List<TaskItem>mItems = new ArrayList<TaskItem>(); // 待处理任务列表
    private Object mObj = new Object();
    
    private final static int STATE_NO_INITED = 0; 
    private final static int STATE_READY = 1; 
    private final static int STATE_RUNNING = 2;
    private final static int STATE_WAIT = 3;  // 等待数据
    private final static int STATE_DONE = 4;  // 处理完毕
    private final static int STATE_EXIT_WHEN_EMPTY = 0x05;

    private Integer mnState = STATE_NO_INITED; 
    private boolean mUserStopped = false;
    private boolean mExitWhenEmpty = false;

    private boolean isUserStopped() {
    	synchronized(mLock) {    	
    		return mUserStopped;
    	}
    }
    
    private boolean isExitWhenEmpty() {
    	synchronized(mLock) {
    		return mExitWhenEmpty;
    	}
    }
    
    private int getRunningState() {
    	synchronized(mLock) {    	
        	return mnState;
    	}
    }
    
    private void setRunningState(int newstate) {
    	synchronized(mLock) {
    		mnState = newstate;
    		// Entering DONE raises the stop flag so the run loop ends; returning to NO_INITED
    		// clears both flags, so a restarted worker parks again unless doneWhenEmpty is called
    		// anew.
    		if (newstate == STATE_DONE) {
    			mUserStopped = true;
    		} else if (newstate == STATE_NO_INITED) {
    			mUserStopped = false;
    			mExitWhenEmpty = false;
    		}
    	}
    }
       
    public void addItem(TaskItem task) { 	
    	if (task != null) {
    		// fire checks and sets the state while mLock is held, so two producers cannot both see
    		// NO_INITED and start two threads.
    		synchronized(mLock) {
    			fire();
    			synchronized(mItems) {
    				mItems.add(task);	
    			}
    		}
        	// The wake-up only reaches a worker in WAIT or DONE; a running worker picks the item
        	// up on its next popupData.
        	_notify();
    	}
    }
      
    public void doneWhenEmpty() {
    	mExitWhenEmpty = true;
    	_notify();
    }
 
    private void fire() {
    	if (getRunningState() == STATE_NO_INITED) {
    		mRunner = new AsynTaskBaseImpl();
    		setRunningState(STATE_READY);
    		mRunner.start();
    	}
    	  	
    }
    
    class AsynTaskBaseImpl extends Thread {
    	public AsynTaskBaseImpl() {   		
    		setName("AsynTaskBaseImpl");
    	}
    	
    	@Override
    	public void run() {
    		while (!isUserStopped()) {
    			setRunningState(STATE_RUNNING);
    			TaskItem item = popupData(); 
    			if (item != null) {
    				runTask(item);
    			} else {   
    				// _wait returns false when the stop or exit-when-empty flag is set or the wait
    				// is interrupted, which ends the loop.
    				if (!_wait()) {
    					setRunningState(STATE_DONE);
    					break;
    				}
    			}
    		}	
    		
    		// The reset and re-check hold mLock, which addItem also holds, so an item added while
    		// the worker was finishing still gets a new thread.
    		synchronized(mLock) {
    			setRunningState(STATE_NO_INITED);
    			synchronized(mItems) {
    				if (!mItems.isEmpty()) {
    					fire();
    				}
    			}
    		}
    	}
    } 
    
    public abstract void runTask(TaskItem item);
    
	private boolean _wait() {
		boolean ok = false;
		
		if (!isUserStopped() && !isExitWhenEmpty()) {
			// 又进入等待状态		
			int state = getRunningState();
			if (state == STATE_READY || state == STATE_RUNNING) {				   
				setRunningState(STATE_WAIT);
				try {
					synchronized (mObj) {
						boolean empty;
						synchronized (mItems) {
							empty = mItems.isEmpty();
						}
						// Checking the list again before waiting lets an item added since
						// popupData be handled at once.
						if (empty) {
							mObj.wait();
						}
						ok = true;					    			
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} 
			}		
		}	
		
		return ok;
	}
    
    private TaskItem popupData() {
		TaskItem item = null;
			
		synchronized(mItems) {
			if (mItems.size() > 0 ) {
				item = mItems.get(0);
				mItems.remove(0);
			}
		}
		
		return item;
    } 
    
    private void _notify() {
    	/*
	    	判断能否唤醒的地方一定要好,否则会因为程序流程或唤醒条件问题，出现扫描，读取数据时，
	    	其他线程唤醒本线程，引发各种bug 
    	 */
    	int s = getRunningState();
    	if (STATE_WAIT == s || STATE_DONE == s) {
        	synchronized(mObj) {
        		mObj.notify();
        	}       		
    	}

    }
    
}
