package com.cm.plugin.gameassistant.interfaces;

/**
 * When create an async task, you often wanna listen status and
 * let the task stop/pause/resume by manully or automatically.
 * So ITaskCtrl provide a protocol interface to do these job.
 */
public interface ITaskCtrl {
    /**
     * getStatus returns one of these three plain ints, so compare them with ==.
     */
    public static final int TASK_CTRL_NONE = 0;
    public static final int TASK_CTRL_STOP = 1;
    /**
     * A pause is published through notifyPause with a time in milliseconds, where -1 stands for an
     * open-ended wait; resumePause ends it.
     */
    public static final int TASK_CTRL_PAUSE = 2;

    /**
     * Tell listener to stop.
     * @return true if receive stop event, else return false.
     */
    public boolean checkStop();

    /**
     * Get current control type, it could be TASK_CTRL_NONE,
     * TASK_CTRL_STOP, TASK_CTRL_PAUSE
     */
    public int getStatus();

    /**
     * publish paused event, so that listener know that this
     * task have been paused.
     * @param pausedTimeMs
     *        pass -1 if you give up waiting, this will make
     *        listener do waiting. Pass specific millseonds if
     *        you believe that listener can resume task automatically.
     */
    public void notifyPause(long pausedTimeMs);

    /**
     * publish stopped event, so listenet will do some cleanup job.
     */
    public void notifyStop();

    /**
     * Clear previous event and status.
     */
    public void reset();

    /**
     * 用来恢复暂停执行操作
     */
    public void resumePause();

}
