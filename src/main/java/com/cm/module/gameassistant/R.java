package com.cm.module.gameassistant;

public final class R {
    public static final class layout {
        public static final int sg_battle_skill_view_hero_avator = 2130968642;
        public static final int sg_gold_remind_view_layout = 2130968643;
        public static final int sg_time_message_remind_view_layout = 2130968644;
        public static final int sgame_assist_guide_layout = 2130968645;
        public static final int sgame_battle_skill_layout = 2130968646;
        public static final int sgame_custom_floatview_layout = 2130968647;
        public static final int sgame_full_screen_layout = 2130968648;
        public static final int sgame_setting_layout = 2130968649;
        public static final int sgame_setting_table_title_listitem = 2130968650;
        public static final int sgame_time_buff_remind_layout = 2130968651;
        public static final int sgame_top_float_view_layout = 2130968652;
    }

    public static final class dimen {
        public static final int sg_assist_des_margin_top = 2131165229;
        public static final int sg_assist_des_text_size = 2131165230;
        public static final int sg_assist_guide_view_close_btn_margin_right = 2131165231;
        public static final int sg_assist_guide_view_close_btn_size = 2131165232;
        public static final int sg_assist_instruction_container_margin_top = 2131165193;
        public static final int sg_assist_instruction_container_padding_left_right = 2131165233;
        public static final int sg_assist_logo_height = 2131165194;
        public static final int sg_assist_logo_width = 2131165195;
        public static final int sg_compound_button_spacing = 2131165196;
        public static final int sg_compound_button_text_size = 2131165197;
        public static final int sg_gold_number_text_margin_bottom = 2131165198;
        public static final int sg_gold_number_text_margin_top = 2131165199;
        public static final int sg_gold_number_text_size = 2131165200;
        public static final int sg_gold_number_view_height = 2131165201;
        public static final int sg_gold_number_view_width = 2131165202;
        public static final int sg_setting_view_body_margin_top = 2131165234;
        public static final int sg_setting_view_bottom_icon_size = 2131165235;
        public static final int sg_setting_view_bottom_margin_left_right = 2131165236;
        public static final int sg_setting_view_bottom_margin_right = 2131165237;
        public static final int sg_setting_view_bottom_split_divider_height = 2131165238;
        public static final int sg_setting_view_bottom_split_divider_width = 2131165239;
        public static final int sg_setting_view_bottom_text_size = 2131165240;
        public static final int sg_setting_view_close_btn_margin_right = 2131165241;
        public static final int sg_setting_view_close_btn_margin_top = 2131165242;
        public static final int sg_setting_view_close_btn_size = 2131165243;
        public static final int sg_setting_view_footer_height = 2131165244;
        public static final int sg_setting_view_header_height = 2131165245;
        public static final int sg_setting_view_header_logo_height = 2131165246;
        public static final int sg_setting_view_header_logo_margin_top = 2131165247;
        public static final int sg_setting_view_header_logo_width = 2131165248;
        public static final int sg_setting_view_header_margin_left = 2131165249;
        public static final int sg_setting_view_header_title_height = 2131165250;
        public static final int sg_setting_view_header_title_margin_left = 2131165251;
        public static final int sg_setting_view_header_title_margin_top = 2131165252;
        public static final int sg_setting_view_header_title_width = 2131165253;
        public static final int sg_setting_view_line_divider_width = 2131165254;
        public static final int sg_setting_view_produce_bg_corner = 2131165255;
        public static final int sg_setting_view_produce_bg_margin_top = 2131165256;
        public static final int sg_setting_view_produce_bg_padding_bottom = 2131165257;
        public static final int sg_setting_view_produce_bg_padding_left_right = 2131165258;
        public static final int sg_setting_view_produce_bg_padding_top = 2131165259;
        public static final int sg_setting_view_produce_bg_text_size = 2131165260;
        public static final int sg_setting_view_root_padding = 2131165261;
        public static final int sg_setting_view_table_header_padding = 2131165262;
        public static final int sg_setting_view_table_header_width = 2131165263;
        public static final int sg_setting_view_table_list_item_height = 2131165264;
        public static final int sg_setting_view_table_list_margin_top = 2131165265;
        public static final int top_float_view_icon_size = 2131165266;
        public static final int sg_message_remind_text_view_margin_left = 2131165203;
        public static final int sg_message_remind_text_view_text_size = 2131165204;
        public static final int sg_message_remind_warn_icon_size = 2131165205;
        public static final int sg_setting_view_table_list_item_text_size = 2131165206;
        public static final int sg_time_buff_remind_text_size = 2131165207;
        public static final int sg_setting_view_corner_radius = 2131165408;
        public static final int sg_setting_view_table_header_width_half = 2131165409;
    }

    public static final class drawable {
        public static final int btn_gotosettingview = 2130837634;
        public static final int cm_logo_brown = 2130837636;
        public static final int cpu_icon = 2130837637;
        public static final int gold_number_bg = 2130837692;
        public static final int hero_avator_selected_bg = 2130837693;
        public static final int memory_icon = 2130837696;
        public static final int message_remind_bg = 2130837697;
        public static final int message_remind_icon_warn = 2130837698;
        public static final int sg_assist_logo = 2130837703;
        public static final int sg_battle_skill_view_bg = 2130837704;
        public static final int sg_battle_skill_view_close_normal = 2130837705;
        public static final int sg_battle_skill_view_close_press = 2130837706;
        public static final int sg_battle_skill_view_close_selector = 2130837707;
        public static final int sg_battle_skill_view_head_bg = 2130837708;
        public static final int sg_battle_skill_view_loading_title = 2130837709;
        public static final int sg_battle_skill_view_logo = 2130837710;
        public static final int sg_battle_skill_view_running_title = 2130837711;
        public static final int sg_battle_skill_view_selected_img_bg = 2130837712;
        public static final int sg_battle_skill_view_setting_normal = 2130837713;
        public static final int sg_battle_skill_view_setting_press = 2130837714;
        public static final int sg_battle_skill_view_setting_selector = 2130837715;
        public static final int sg_battle_skill_view_tipimg_loading = 2130837716;
        public static final int sg_battle_skill_view_tipimg_running = 2130837717;
        public static final int sg_checkbox_checked = 2130837718;
        public static final int sg_checkbox_normal = 2130837719;
        public static final int sg_setting_checkbox_btn = 2130837720;
        public static final int sgame_assist_guide_view_bg = 2130837735;
        public static final int sgame_assist_guide_view_body_bg = 2130837736;
        public static final int sgame_assist_guide_view_close = 2130837737;
        public static final int sgame_assist_guide_view_close_normal = 2130837738;
        public static final int sgame_assist_guide_view_close_pressed = 2130837739;
        public static final int sgame_assist_guide_view_top_bar = 2130837740;
        public static final int time_icon = 2130837751;
        public static final int top_float_view_icon = 2130837755;
        public static final int sg_setting_view_background = 2130837721;
        public static final int sg_setting_view_background_shadow = 2130837722;
        public static final int sg_setting_view_bottom_bar_divider = 2130837723;
        public static final int sg_setting_view_bottom_bg = 2130837724;
        public static final int sg_setting_view_close_btn = 2130837725;
        public static final int sg_setting_view_close_normal = 2130837726;
        public static final int sg_setting_view_close_pressed = 2130837727;
        public static final int sg_setting_view_header_bg = 2130837728;
        public static final int sg_setting_view_header_logo = 2130837729;
        public static final int sg_setting_view_header_title = 2130837730;
        public static final int sg_setting_view_left_table_container_bg = 2130837731;
        public static final int sg_setting_view_left_table_list_item_select_bg = 2130837732;
        public static final int sg_setting_view_produce_bg = 2130837733;
        public static final int sg_setting_view_table_list_item_divider = 2130837734;
    }

    public static final class id {
        public static final int btnClose = 2131624230;
        public static final int btnSetting = 2131624237;
        public static final int close_btn = 2131624225;
        public static final int guide_content_iv = 2131624226;
        public static final int icon_view = 2131624259;
        public static final int id_bottom_container_root = 2131624238;
        public static final int id_btn_close = 2131624243;
        public static final int id_container_root_view = 2131624224;
        public static final int id_content_root_view = 2131624241;
        public static final int id_cpu_info = 2131624253;
        public static final int id_image_view_setting_list_item_bg = 2131624256;
        public static final int id_mem_info = 2131624254;
        public static final int id_middle_container_root = 2131624239;
        public static final int id_sgame_assist_instruction_container = 2131624249;
        public static final int id_text_view = 2131624223;
        public static final int id_text_view_buff_time = 2131624258;
        public static final int id_text_view_name = 2131624257;
        public static final int id_text_view_sgame_assist_instruction = 2131624250;
        public static final int id_text_view_time = 2131624252;
        public static final int id_top_container_root = 2131624240;
        public static final int ivTip = 2131624231;
        public static final int ivTitle = 2131624229;
        public static final int llBottomContainer = 2131624236;
        public static final int llHeroAvatorWrapper = 2131624233;
        public static final int tab_tile_list_view = 2131624245;
        public static final int tab_view_container_root = 2131624248;
        public static final int tvDescription = 2131624235;
        public static final int tvTip = 2131624232;
        public static final int app_logo = 2131624227;
        public static final int llContainer = 2131624228;
        public static final int tlDescriptionWrapper = 2131624234;
        public static final int id_header_container = 2131624242;
        public static final int id_body_container = 2131624244;
        public static final int id_bottom_container = 2131624251;
        public static final int id_right_container_root = 2131624246;
        public static final int tab_view_container_scrollview_view = 2131624247;
        public static final int id_sg_shadow_view = 2131624255;
    }

    public static final class style {
        public static final int Theme_Transparent = 2131296511;
        public static final int ivSGameBattleSkillView = 2131296588;
        public static final int sg_game_setting_view_checkbox = 2131296597;
    }

    public static final class color {
        public static final int sg_assist_guide_bg_color = 2131558538;
        public static final int sg_assist_open_success_tip_color = 2131558539;
        public static final int sg_battle_skill_view_divider_color = 2131558540;
        public static final int sg_battle_skill_view_setting_text_color_normal = 2131558541;
        public static final int sg_battle_skill_view_setting_text_color_press = 2131558542;
        public static final int sg_battle_skill_view_text_bg_color = 2131558543;
        public static final int sg_battle_skill_view_text_color = 2131558544;
        public static final int sg_battle_skill_view_text_stroke_color = 2131558545;
        public static final int sg_battle_skill_view_tip_text_color = 2131558546;
        public static final int sg_setting_check_box_text_color = 2131558547;
        public static final int sg_setting_check_box_text_color_select = 2131558548;
        public static final int sg_setting_view_bottom_bar = 2131558549;
        public static final int sg_setting_view_line_color = 2131558550;
        public static final int sg_setting_view_table_name_text_color = 2131558551;
        public static final int sg_setting_view_table_name_text_color_select = 2131558552;
        public static final int sg_time_buff_remind_text_color = 2131558553;
        public static final int sg_time_gold_number_remind_text_color = 2131558554;
        public static final int sg_time_message_remind_text_color = 2131558555;
        public static final int translucent = 2131558568;
        public static final int colorPrimary = 2131558433;
        public static final int colorPrimaryDark = 2131558434;
        public static final int colorAccent = 2131558432;
    }

    public static final class string {
        public static final int sgame_assist_guide_desc = 2131230918;
        public static final int sgame_assist_instruction = 2131230919;
        public static final int sgame_assist_instruction_highlight_1 = 2131230920;
        public static final int sgame_assist_instruction_highlight_2 = 2131230921;
        public static final int sgame_assist_instruction_highlight_3 = 2131230922;
        public static final int sg_battle_skill_view_tip_text_loading = 2131230916;
        public static final int sg_battle_skill_view_tip_text_running = 2131230917;
        public static final int battle_skill_view_text_default = 2131230767;
        public static final int battle_skill_view_title = 2131230768;
        public static final int sgame_assist_open_success_tip = 2131230925;
        public static final int app_name = 2131230765;
        public static final int sgame_assist_name = 2131230923;
        public static final int sgame_assist_name_des = 2131230924;
    }
}
