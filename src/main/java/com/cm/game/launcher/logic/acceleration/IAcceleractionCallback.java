/*
 * Receives progress events from a step, tagged by the step's number. onWait passes a callback
 * whose Boolean answer lets a blocked step go on, and onCompleteAll ends the step.
 */
package com.cm.game.launcher.logic.acceleration;

public interface IAcceleractionCallback {

    public interface ISGameAccelerationActionCallback<T> {
        void onCallback(T result);
    }

    void onPreStart(int tag, String url);

    void onStart(int tag, String url);

    void onProgress(int tag, String url, int progress, int total);

    void onComplete(int tag, String url, boolean isSuccess);
    
    void onWait(int tag, int type, ISGameAccelerationActionCallback<Boolean> callback);

    void onCompleteAll(int index, String curentCheckUrl, boolean isHasNetWorkConnect);
}
