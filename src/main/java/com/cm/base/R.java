package com.cm.base;

public final class R {
    public static final class anim {
        public static final int pic_gallery_alpha_hide = 0x7f05001a;

        public static final int pic_gallery_alpha_show = 0x7f05001b;

        public static final int push_up_in = 0x7f05001c;

        public static final int push_up_out = 0x7f05001d;
    }

    public static final class attr {
        public static final int cpv_animAutostart = 0x7f010076;

        public static final int cpv_animDuration = 0x7f010070;

        public static final int cpv_animSteps = 0x7f010077;

        public static final int cpv_animSwoopDuration = 0x7f010071;

        public static final int cpv_animSyncDuration = 0x7f010072;

        public static final int cpv_color = 0x7f010073;

        public static final int cpv_indeterminate = 0x7f010075;

        public static final int cpv_maxProgress = 0x7f01006f;

        public static final int cpv_progress = 0x7f01006e;

        public static final int cpv_startAngle = 0x7f010078;

        public static final int cpv_thickness = 0x7f010074;
    }

    public static final class bool {
        public static final int cpv_default_anim_autostart = 0x7f0a0007;

        public static final int cpv_default_is_indeterminate = 0x7f0a0008;
    }

    public static final class color {
        public static final int black = 0x7f0d000e;

        public static final int black_alpha70 = 0x7f0d0010;

        public static final int black_alpha90 = 0x7f0d0011;

        public static final int cpv_default_color = 0x7f0d002b;

        public static final int evnet_line_gray = 0x7f0d0039;

        public static final int gray = 0x7f0d0055;

        public static final int gray_bg = 0x7f0d0056;

        public static final int line_gray = 0x7f0d0068;

        public static final int navigation_subtitle_color = 0x7f0d0076;

        public static final int navigation_title_color = 0x7f0d0077;

        public static final int red = 0x7f0d0082;

        public static final int white = 0x7f0d00ab;
    }

    public static final class dimen {
        public static final int cpv_default_thickness = 0x7f07008e;
    }

    public static final class drawable {
        public static final int loading_bg = 0x7f0200be;
    }

    public static final class id {
        public static final int image_loading_pb = 0x7f0e015c;

        public static final int item_empty_icon_iv = 0x7f0e0157;

        public static final int item_empty_msg_tv = 0x7f0e0158;

        public static final int list_view_footer = 0x7f0e0159;

        public static final int listview_foot_more = 0x7f0e015b;

        public static final int listview_foot_progress = 0x7f0e015a;

        public static final int view_listview_footer_type = 0x7f0e000a;
    }

    public static final class integer {
        public static final int config_LTE_RSRP_threshold_type = 0x7f0b0001;

        public static final int cpv_default_anim_duration = 0x7f0b0007;

        public static final int cpv_default_anim_steps = 0x7f0b0008;

        public static final int cpv_default_anim_swoop_duration = 0x7f0b0009;

        public static final int cpv_default_anim_sync_duration = 0x7f0b000a;

        public static final int cpv_default_max_progress = 0x7f0b000b;

        public static final int cpv_default_progress = 0x7f0b000c;

        public static final int cpv_default_start_angle = 0x7f0b000d;
    }

    public static final class layout {
        public static final int view_listview_empty = 0x7f040052;

        public static final int view_listview_footer = 0x7f040053;

        public static final int view_loading = 0x7f040054;
    }

    public static final class string {
        public static final int net_error = 0x7f080087;
    }

    public static final class style {
        public static final int DialogTheme_NoTitle = 0x7f0900b6;

        public static final int LoadingDialog = 0x7f0900bc;

        public static final int custom_dialog_bottom_animstyle = 0x7f09014a;

        public static final int pic_gallery_dialog_animstyle = 0x7f09014e;
    }

    public static final class styleable {
        public static final int CircularProgressView_cpv_animAutostart = 0x00000008;

        public static final int CircularProgressView_cpv_animDuration = 0x00000002;

        public static final int CircularProgressView_cpv_animSteps = 0x00000009;

        public static final int CircularProgressView_cpv_animSwoopDuration = 0x00000003;

        public static final int CircularProgressView_cpv_animSyncDuration = 0x00000004;

        public static final int CircularProgressView_cpv_color = 0x00000005;

        public static final int CircularProgressView_cpv_indeterminate = 0x00000007;

        public static final int CircularProgressView_cpv_maxProgress = 0x00000001;

        public static final int CircularProgressView_cpv_progress = 0x00000000;

        public static final int CircularProgressView_cpv_startAngle = 0x0000000a;

        public static final int CircularProgressView_cpv_thickness = 0x00000006;

        public static final int[] CircularProgressView = {
            0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071,
            0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075,
            0x7f010076, 0x7f010077, 0x7f010078
        };
    }
}
