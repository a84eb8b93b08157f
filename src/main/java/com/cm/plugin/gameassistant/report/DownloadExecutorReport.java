/*
 * Defines short result codes for how a download ended, as the names describe: failure causes
 * numbered 300 to 309, such as network, user cancel, HTTP, local IO, checksum, timeout and other
 * errors, and 399 for success.
 */
package com.cm.plugin.gameassistant.report;

public class DownloadExecutorReport {
    public final static short CODE_UNKNOWN = 300;
    public final static short CODE_NETWORK_NOT_AVAILABLE = 301;
    public final static short CODE_CANCEL_BY_USER = 302;
    public final static short CODE_NETWORK_CHANGED = 303;
    public final static short CODE_HTTP_CODE_ERROR = 304;
    public final static short CODE_NETWORK_IO_ERROR = 305;
    public final static short CODE_LOCAL_IO_ERROR = 306;
    public final static short CODE_FILE_CHECK_SUM_ERROR = 307;
    public final static short CODE_OTHER_ERROR = 308;

    public final static short CODE_TIMEOUT = 309;
    public final static short CODE_SUCCEED = 399;

}
