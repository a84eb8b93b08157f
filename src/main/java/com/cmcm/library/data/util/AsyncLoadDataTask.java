/*
 * Runs the first given Callable off the main thread and delivers its Result to a LoadDataCallback
 * on the main thread. A thrown exception is wrapped into a Result instead of being thrown out of
 * the task.
 */
package com.cmcm.library.data.util;

import android.os.AsyncTask;

import com.cmcm.library.data.remote.Result;
import com.cmcm.library.data.source.LoadDataCallback;

import java.lang.ref.SoftReference;
import java.util.concurrent.Callable;

/**
 * 异步加载数据的类
 */
public class AsyncLoadDataTask<T> extends AsyncTask<Callable<Result<T>>, Void, Result<T>> {
    /**
     * Held softly, so the callback may be reclaimed under memory pressure, and then the result is
     * dropped silently.
     */
    private SoftReference<LoadDataCallback<T>> mCallbackReference;

    public AsyncLoadDataTask(LoadDataCallback<T> callback){
        if(null == callback){
            mCallbackReference = null;
        }
        else{
            mCallbackReference = new SoftReference<>(callback);
        }
    }

    /**
     * Without a callback, the result is computed and then discarded.
     */
    public AsyncLoadDataTask(){
    }

    @SafeVarargs
    @Override
    protected final Result<T> doInBackground(Callable<Result<T>>... params) {
        // Only params[0] is run; any further Callables are ignored.
        if(null == params ||
                0 == params.length){
            throw new IllegalArgumentException("Illegal Argument");
        }

        Result<T> sourceResult;
        try {
            sourceResult = params[0].call();
        }
        catch (Exception e){
            e.printStackTrace();
            sourceResult = new Result<>(e);
        }

        return sourceResult;
    }

    @Override
    protected void onPostExecute(Result<T> result){
        if(null != mCallbackReference){
            LoadDataCallback<T> sourceCallback = mCallbackReference.get();
            if(null !=sourceCallback){
                // A ret of 1 counts as success; any other value is passed to onError with the
                // message.
                if(result.getRet() == 1){
                    sourceCallback.onSuccess(result.getData());
                }
                else{
                    sourceCallback.onError(result.getRet(),result.getMsg());
                }
            }
        }
    }
}
