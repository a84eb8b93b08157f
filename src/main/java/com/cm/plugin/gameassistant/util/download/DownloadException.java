/*
 * Carries a download failure as a short error code plus message, and turns any exception caught
 * during a download into one of these codes so listeners always receive one type with a code and
 * text.
 */
package com.cm.plugin.gameassistant.util.download;

import java.io.FileNotFoundException;
import java.io.IOException;

public class DownloadException extends Exception {
    private short mErrorType;
    private String mErrorMsg;

    public static final short ERROR_TYPE_NETWORK_NOT_AVAILABLE = 301;
    public static final short ERROR_TYPE_USER_CANCEL = 302;
    public static final short ERROR_TYPE_NETWORK_CHANGED = 303;
    public static final short ERROR_TYPE_ERROR_HTTP_CODE = 304;
    public static final short ERROR_TYPE_NETWORK_IO_EXCEPTION = 305;
    public static final short ERROR_TYPE_LOCAL_IO_EXCEPTION = 306;
    public static final short ERROR_TYPE_ERROR_FILE_CHECK_SUM = 307;
    public static final short ERROR_TYPE_OTHERS = 308;

    public DownloadException(short errType, String errMsg) {
        mErrorType = errType;
        mErrorMsg = errMsg;
    }

    /**
     * FileNotFoundException must be tested before IOException because it is a subclass; swapping
     * the two would report a missing local file as a network error. An existing DownloadException
     * is returned unchanged.
     */
    public static DownloadException parseException(Exception e) {
        if (e instanceof DownloadException) {
            return (DownloadException) e;
        } else if (e instanceof FileNotFoundException) {
            return new DownloadException(ERROR_TYPE_LOCAL_IO_EXCEPTION, e.getMessage());
        } else if (e instanceof IOException) {
            return new DownloadException(ERROR_TYPE_NETWORK_IO_EXCEPTION, e.getMessage());
        } else {
            return new DownloadException(ERROR_TYPE_OTHERS, e.getMessage());
        }
    }

    public short getErrorType() {
        return mErrorType;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }
}
