/*
 * Holds one analytics event named cm_cn_tmgp_sgame_accessbility_float_entrance_click, whose click
 * and network fields are filled through chained setters that store values with the base class's
 * set.
 */
package com.cm.plugin.gameassistant.report;

import com.cmcm.library.infoc.CommonSupportReportBase;

/**
 * 无障碍开启的情况下，图标'在倾辅'点击统计
 */
public class cm_cn_tmgp_sgame_accessbility_float_entrance_click extends CommonSupportReportBase {

    /**
     * This is the value the class defines for the click field; reset leaves the field at 0.
     */
    public static final int SGAME_ASSISIT_FLOAT_ENTRANCE_CLICK = 1;

    public cm_cn_tmgp_sgame_accessbility_float_entrance_click() {
        super("cm_cn_tmgp_sgame_accessbility_float_entrance_click");
        reset();
    }

    public void reset() {
        // The constructor calls reset, so both fields start as "0". Each byte is written as its
        // decimal string, so (byte) 1 becomes "1".
        click((byte) 0);
        network((byte) 0);
    }

    /**
     * SGAME_ASSISIT_FLOAT_ENTRANCE_CLICK
     */
    public cm_cn_tmgp_sgame_accessbility_float_entrance_click click(byte click) {
        set("click", click + "");
        return this;
    }

    /**
     * 上报时网络情况
     */
    public cm_cn_tmgp_sgame_accessbility_float_entrance_click network(byte network) {
        set("network", network + "");
        return this;
    }
}
