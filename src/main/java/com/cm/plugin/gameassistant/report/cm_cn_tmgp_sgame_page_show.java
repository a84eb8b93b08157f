/*
 * Builds and sends one analytics event, cm_cn_tmgp_sgame_page_show, for page views and button
 * clicks in the game acceleration screens. Each instance starts from reset, which fills every
 * field with 0 and adds the current time in seconds and the version. The chained setters then
 * overwrite fields as decimal strings through the base class's set. The static helpers create a
 * fresh instance, mark it as a page view or a click, and call report, so callers usually pass only
 * the page and button constants.
 */
package com.cm.plugin.gameassistant.report;

import com.cmcm.library.infoc.CommonSupportReportBase;

/**
 * cm_cn_tmgp_sgame_page_show
 * 页面展现和按钮点击
 */
public class cm_cn_tmgp_sgame_page_show extends CommonSupportReportBase {

    // 挂载页面来源
    public static final int SOURCE_PAGE_MAIN_PAGE = 1; // 主页面
    public static final int SOURCE_PAGE_ACCELERATION_PROCESS = 2; // 加速过程页面
    public static final int SOURCE_PAGE_MEMORY_ACCELERATION = 3; // 内存加速绑定
    public static final int SOURCE_PAGE_NETWORK_ACCELERATION = 4; // 网络加速绑定
    public static final int SOURCE_PAGE_GAME_AVOID_DISTURBING = 5;// 游戏防打扰
    public static final int SOURCE_PAGE_INTELLIGENT_POWER_SAVE = 6;// 智能省电
    public static final int SOURCE_PAGE_INCOMEING_CALL_WHITE_LIST = 7; // 来电白名单
    public static final int SOURCE_PAGE_BLOCK_RECORD = 8;// 记录查看
    public static final int SOURCE_PAGE_DIALOG_GAME_UNINSTALLED = 9; // 未安装游戏提示
    public static final int SOURCE_PAGE_DIALOG_EXIT_ACCELERATION_CONFIRM = 10; // 是否结束加速二次确认弹窗
    public static final int SOURCE_PAGE_DIALOG_START_GAME_FAILURE = 11; //　启动游戏失败弹窗
    public static final int SOURCE_PAGE_DIALOG_PERMISSION_FIX = 12; // 修复权限弹窗
    public static final int SOURCE_PAGE_FUNCTION_GUIDE_BACK = 13;// 功能指引页面
    public static final int SOURCE_PAGE_GAME_ASSISTANT = 14;// 游戏助手页面
    public static final int SOURCE_PAGE_GAME_ASSISTANT_GUIDE_FLOAT_VIEW = 15; // 游戏助手新手教程气泡

    // 按钮点击
    public static final int BUTTON_CLICK_BACK_BTN = 1; // 返回按钮点击
    /**
     * Button codes are written to button_click, a separate key from source_page. Button 14 and
     * page 14 therefore do not clash. Codes 30 to 35 cover dialog buttons and the system back key,
     * home key and gestures.
     */
    public static final int BUTTON_CLICK_DIALOG_LEFT_BTN = 31;  // 左按钮点击
    public static final int BUTTON_CLICK_DIALOG_ONE_BTN = 30;  // 单按钮点击
    public static final int BUTTON_CLICK_DIALOG_RIGHT_BTN = 32; // 右按钮点击
    public static final int BUTTON_CLICK_PHYSICAL_BACK_BTN = 33; // 物理返回键
    public static final int BUTTON_CLICK_PHYSICAL_HOME_BTN = 34; // 物理home键
    public static final int BUTTON_CLICK_SLIDING_OPERATION = 35; // 滑动操作(除返回和home键的其他手势操作)

    // 主页面点击
    public static final int BUTTON_CLICK_REAL_TIME_DELAY = 2;// 实时延迟
    public static final int BUTTON_CLICK_MY_NETWORK = 3;// 我的网络
    public static final int BUTTON_CLICK_CONNECTION_DEVICE = 4;// 连接设备
    public static final int BUTTON_CLICK_OPERATOR = 5;// 运营商
    public static final int BUTTON_CLICK_PACKAGE_LOSS_RATE = 6;// 丢包率
    public static final int BUTTON_CLICK_SIGNAL_STRENGTH = 7;// 信号强度
    public static final int BUTTON_CLICK_SGAME_ACCELERATION_BTN = 8;// 加速按钮

    // 防社交弹窗点击
    public static final int BUTTON_CLICK_CLEAN_WECHAT_SWITCH = 14; // 单独通知微信
    public static final int BUTTON_CLICK_CLEAN_QQ_SWITCH = 15; // 清单独通知QQ

    // 游戏加速页面点击
    public static final int BUTTON_CLICK_MEMORY_ACCELERATION_ITEM = 9; // 内存加速点击
    public static final int BUTTON_CLICK_NETWORK_ACCELERATION_ITEM = 10; // 网络加速点击

    // 游戏防打扰页面点击
    public static final int BUTTON_CLICK_GAME_AVOID_DISTURBING_ITEM = 11; // 游戏防打扰点击
    public static final int BUTTON_CLICK_INTELLIGENT_POWER_SAVE_ITEM = 12; // 智能省电点击
    public static final int BUTTON_CLICK_MEMORY_ACCELERATION_SWITCH_SWITCH = 13; // 内存加速回弹开关点击
    public static final int BUTTON_CLICK_NETWORK_ACCELERATION_SWITCH = 16; // 网络加速回弹开关点击

    // 记录查看
    public static final int BUTTON_CLICK_VIEW_AVOID_DISTURBING_RECORD_ITEM = 25; // 查看防打扰记录点击
    public static final int BUTTON_CLICK_ONE_KEY_CLEAN_IN_BLOCK_RECORD_SWITCH = 29; // 游戏级防打扰一键清理

    // 设置点击
    public static final int BUTTON_CLICK_TURN_OFF_BLUETOOTH_SWITCH = 26; // 游戏级防打扰点击关闭蓝牙开关
    public static final int BUTTON_CLICK_TURN_OFF_GPS_SWITCH = 27; // 游戏级防打扰点击关闭GPS开关
    public static final int BUTTON_CLICK_ADJUST_SCREEN_LUMINANCE_SWITCH = 28; // 游戏级防打扰点击调节屏幕亮度开关

    // 防社交设置点击
    public static final int BUTTON_CLICK_INCOMING_CALL_AVOID_DISTURBING_SWITCH = 21; // 来电防打扰开关点击
    public static final int BUTTON_CLICK_INCOMING_WHITE_LIST_ITEM = 22; // 来电白名单
    public static final int BUTTON_CLICK_SMS_AVOID_DISTURBING_SWITCH = 23; // 短信防打扰开关点击（无论开关变化都上报)
    public static final int BUTTON_CLICK_NOTIFICATION_AVOID_DISTURBING_SWITCH = 24; // 微信防社交(打扰)开关
    public static final int BUTTON_CLICK_GAME_ASSISTANT_SWITCH = 37; // 游戏助手开关点击
    public static final int BUTTON_CLICK_GAME_ASSISTANT_ITEM = 36; // 游戏助手item点击
    public static final int BUTTON_CLICK_GAME_ASSISTANT_FEEDBACK = 38; // 游戏助手点击问题反馈
    public static final int BUTTON_CLICK_GAME_ASSISTANT_GUIDE_CLOSE = 39; // 游戏助手新手教程气泡页关闭按钮点击



    /**
     * The op field uses 1 for a page view and 2 for a button click. Until a helper sets one, reset
     * leaves it at 0.
     */
    private static final int OP_PAGE_SHOW = 1;
    private static final int OP_BUTTON_CLICK = 2;
    /**
     * Sent as version on every event: reset sets it, and both static helpers set it again.
     */
    private static final int VERSION = 1;

    public cm_cn_tmgp_sgame_page_show() {
        super("cm_cn_tmgp_sgame_page_show");
        reset();
    }

    /**
     * The constructor calls this, so a new instance already holds a full record: op, source_page,
     * button_click, fujia and network as "0", uptime2 in whole seconds and version as "1". Calling
     * it again on a reused instance also refreshes the timestamp.
     */
    public void reset() {
        op(0);
        source_page(0);
        button_click(0);
        fujia(0);
        network(0);
        // Integer division drops the milliseconds, e.g. 1,500,000,000,999 ms becomes 1,500,000,000
        // s.
        uptime2(System.currentTimeMillis() / 1000);
        version(VERSION);
    }

    /**
     * OP_PAGE_SHOW:页面显示
     * OP_BUTTON_CLICK:按钮点击
     * {@link #OP_PAGE_SHOW}
     * {@link #OP_BUTTON_CLICK}
     */
    public cm_cn_tmgp_sgame_page_show op(int op) {
        set("op", op + "");
        // Returning this lets the setters chain, as the static helpers do.
        return this;
    }

    /**
     * 挂载页面来源
     */
    public cm_cn_tmgp_sgame_page_show source_page(int source_page) {
        set("source_page", source_page + "");
        return this;
    }

    /**
     * 按钮点击
     */
    public cm_cn_tmgp_sgame_page_show button_click(int button_click) {
        set("button_click", button_click + "");
        return this;
    }



    /**
     * 附加数据内容
     */
    public cm_cn_tmgp_sgame_page_show fujia(int fujia) {
        set("fujia", fujia + "");
        return this;
    }

    public cm_cn_tmgp_sgame_page_show version(int version) {
        set("version", version + "");
        return this;
    }

    /**
     * 网络状态
     */
    public cm_cn_tmgp_sgame_page_show network(int network) {
        set("network", network + "");
        return this;
    }

    /**
     * 时间戳秒
     */
    public cm_cn_tmgp_sgame_page_show uptime2(long uptime2) {
        set("uptime2", uptime2 + "");
        return this;
    }

    /**
     * Example: reportPageShow(SOURCE_PAGE_MAIN_PAGE) sends op "1", source_page "1", button_click
     * "0", fujia "0", network "0", version "1" and the construction time in seconds. Neither
     * helper sets fujia or network, so both keep reset's 0.
     */
    public static void reportPageShow(int source_page) {
        new cm_cn_tmgp_sgame_page_show().op(OP_PAGE_SHOW).source_page(source_page).version(VERSION).report();
    }

    /**
     * Example: reportClickEvent(SOURCE_PAGE_MAIN_PAGE, BUTTON_CLICK_SGAME_ACCELERATION_BTN) sends
     * op "2", source_page "1" and button_click "8". The other fields stay as reset left them.
     */
    public static void reportClickEvent(int source_page, int button_click) {
        new cm_cn_tmgp_sgame_page_show().op(OP_BUTTON_CLICK).source_page(source_page).
                button_click(button_click).version(VERSION).report();
    }

}
