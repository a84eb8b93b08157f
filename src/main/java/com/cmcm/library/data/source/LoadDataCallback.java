/*
 * Receives either the loaded data or an error code and message.
 */
package com.cmcm.library.data.source;

/**
 * 执行后的回调接口
 */
public interface LoadDataCallback<T> {
    void onSuccess(T data);

    void onError(int code, String msg);
}
