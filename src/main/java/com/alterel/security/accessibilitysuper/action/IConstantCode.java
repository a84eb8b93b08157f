/*
 * Defines the shared result and mode codes for loading and running accessibility actions, split
 * into four numeric ranges: load flags, execute modes, start-up failures from 11 and action
 * results from 100 with one at 300.
 */
package com.alterel.security.accessibilitysuper.action;

public interface IConstantCode {
    /**
     * The load-failure codes are single bits (0x01, 0x02, 0x04), so several can be OR-ed into one
     * int; for example, an accessibility failure plus a process failure gives 0x05, and SUCCESS
     * (0x00) means no bit is set.
     */
    public static final int LOAD_ACCESSIBILITY_INFO_FAILED = 0x01;
    public static final int LOAD_INTENT_INFO_FAILED = 0x02;
    public static final int LOAD_PROCESS_INFO_FAILED = 0x04;
    public static final int SUCCESS = 0x00;
    /**
     * The execute modes reuse the values 0x00 and 0x01 that SUCCESS and
     * LOAD_ACCESSIBILITY_INFO_FAILED also use, so an int alone does not tell a mode from a load
     * result; callers must know which group they hold.
     */
    public static final int EXECUTE_MODE_ONLY_ENTER = 0x01;
    public static final int EXECUTE_MODE_EXECUTE = 0x02;
    public static final int EXECUTE_MODE_NONE = 0x00;

    /**
     * The codes 11 to 18 cover failures before any action runs; keep new ones in this gap so they
     * stay distinct from the load flags below and the action results from 100.
     */
    public static final int EXECUTE_FAILED_INFO_NOT_PREPARE = 11;

    public static final int EXECUTE_FAILED_PROCESS_ID_NO_EXIST = 12;

    public static final int EXECUTE_FAILED_INTENT_ID_NO_EXIST = 13;

    public static final int EXECUTE_FAILED_ACTION_ID_NO_EXIST = 14;

    public static final int EXECUTE_FAILED_MODE_ERROR = 15;

    public static final int EXECUTE_FAILED_SERVICE_NO_EXIST = 16;

    public static final int EXECUTE_FAILED_START_INTENT_ERROR = 17;

    public static final int EXECUTE_FAILED_START_INTENT_TIMEOUT = 18;


    /**
     * executing result code
     */
    public static final int EXECUTE_ACTION_SUCCESS_ONLY_ENTER = 100;

    public static final int EXECUTE_ACTION_FAILED_ACTION_ITEM_IS_NULL = 101;

    public static final int EXECUTE_ACTION_FAILED_ROOT_NODE_IS_NULL = 102;

    public static final int EXECUTE_ACTION_FAILED_IDENTIFY_ERROR = 103;

    public static final int EXECUTE_ACTION_FAILED_LOCATE_NODE_INFO_IS_NULL = 104;

    public static final int EXECUTE_ACTION_FAILED_SCROLL_NODE_IS_NULL = 105;

    public static final int EXECUTE_ACTION_FAILED_FIND_NODE_IS_NULL = 106;

    public static final int EXECUTE_ACTION_FAILED_CHECK_NODE_IS_NULL = 107;

    public static final int EXECUTE_ACTION_FAILED_OPERATION_NODE_IS_NULL = 108;

    public static final int EXECUTE_ACTION_FAILED_CHECK_NODE_IS_NOT_CHECKABLE = 109;

    public static final int EXECUTE_ACTION_FAILED_OPERATION_CLICK_ERROR = 110;

    public static final int EXECUTE_ACTION_FAILED_WINDOW_ERROR = 111;

    public static final int EXECUTE_ACTION_FAILED_TIMEOUT = 112;

    public static final int EXECUTE_ACTION_FAILED_BACK_TIMEOUT = 113;

    /**
     * 300 sits apart from the 101 to 113 failure range, so a code of 300 can be told apart from
     * the failures by its value alone even though the back step timed out.
     */
    public static final int EXECUTE_ACTION_SUCCESS_BUT_BACK_TIMEOUT = 300;
}
