/*
 * Groups the protected constants the action package shares: four message codes numbered 1 through
 * 4, limits on find, try and back attempts, and three wait values, all plain ints with no unit
 * attached in this code.
 */
package com.alterel.security.accessibilitysuper.action;

public class ExecutorConstValue {
    protected static final int MAX_FIND_NUM = 3;
    protected static final int MESSAGE_START_INTENT_TIMEOUT = 1;
    protected static final int MESSAGE_EXECUTING_TIMEOUT = 2;
    protected static final int MESSAGE_BACK_TIMEOUT = 3;
    protected static final int MESSAGE_RETRY_EXEC_EXCEPTION = 4;

    //最大的尝试次数
    protected static final int MAX_TRY_NUM = 1;
    protected static final int EXECUTING_MAX_WAIT_TIME = 6000;

    protected static final int START_INTENT_MAX_WAIT_TIME = 8000;

    protected static final int MAX_BACK_TRY_TIME = 2;
    protected static final int SINGLE_BACK_WAIT_TIME = 2000;
}
