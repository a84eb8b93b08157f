package com.cmcm.library.data.remote;

/**
 * 服务器的返回：ret 为 1 表示成功，data 为数据；否则 msg 为错误信息
 */
public class Result<T> {
    /**
     * 请求没有得到服务器返回（网络错误、异常）时的 ret
     */
    public static final int RET_EXCEPTION = -1;

    private int ret;
    private String msg;
    private T data;

    public Result(Throwable e) {
        ret = RET_EXCEPTION;
        msg = e.toString();
    }

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
