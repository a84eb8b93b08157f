/*
 * Event carrying a feedback upload's result text and how long the upload took, measured from a
 * start time the caller supplies.
 */
package com.cmcm.gamemaster.feedback;

import client.core.model.Event;

public class EvFeedbackResult extends Event {
    private boolean mIsOutOfTime = false;

    public String mFeedbackResult;
    public long mUploadTime;

    public EvFeedbackResult(String feedbackResult, long mFeedbackStartTime) {
        mFeedbackResult = feedbackResult;
        // The start time must come from System.currentTimeMillis for this difference to be
        // meaningful.
        mUploadTime = System.currentTimeMillis() - mFeedbackStartTime;
        // More than 40000 ms marks the result out of time; a start 45000 ms before construction
        // gives mUploadTime 45000 and isOutOfTime true.
        mIsOutOfTime = mUploadTime > 40000;
    }

    public boolean isOutOfTime() {
        return mIsOutOfTime;
    }

    public String getFeedbackResult() {
        return mFeedbackResult;
    }

}
