package com.shockwave.pdfium;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968638;
        public static final int font = 2130969273;
        public static final int fontProviderAuthority = 2130969275;
        public static final int fontProviderCerts = 2130969276;
        public static final int fontProviderFallbackQuery = 2130969277;
        public static final int fontProviderFetchStrategy = 2130969278;
        public static final int fontProviderFetchTimeout = 2130969279;
        public static final int fontProviderPackage = 2130969280;
        public static final int fontProviderQuery = 2130969281;
        public static final int fontProviderSystemFontFamily = 2130969282;
        public static final int fontStyle = 2130969283;
        public static final int fontVariationSettings = 2130969284;
        public static final int fontWeight = 2130969285;
        public static final int lStar = 2130969441;
        public static final int nestedScrollViewStyle = 2130969737;
        public static final int queryPatterns = 2130969824;
        public static final int shortcutMatchRequired = 2130969908;
        public static final int ttcIndex = 2130970226;

        private attr() {
        }
    }

    public static final class color {
        public static final int androidx_core_ripple_material_light = 2131099679;
        public static final int androidx_core_secondary_text_default_material_light = 2131099680;
        public static final int call_notification_answer_color = 2131099735;
        public static final int call_notification_decline_color = 2131099736;
        public static final int notification_action_color_filter = 2131100726;
        public static final int notification_icon_bg_color = 2131100730;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131166063;
        public static final int compat_button_inset_vertical_material = 2131166064;
        public static final int compat_button_padding_horizontal_material = 2131166065;
        public static final int compat_button_padding_vertical_material = 2131166066;
        public static final int compat_control_corner_material = 2131166067;
        public static final int compat_notification_large_icon_max_height = 2131166068;
        public static final int compat_notification_large_icon_max_width = 2131166069;
        public static final int notification_action_icon_size = 2131166999;
        public static final int notification_action_text_size = 2131167000;
        public static final int notification_big_circle_margin = 2131167001;
        public static final int notification_content_margin_start = 2131167002;
        public static final int notification_large_icon_height = 2131167003;
        public static final int notification_large_icon_width = 2131167004;
        public static final int notification_main_column_padding_top = 2131167005;
        public static final int notification_media_narrow_margin = 2131167006;
        public static final int notification_right_icon_size = 2131167007;
        public static final int notification_right_side_padding_top = 2131167008;
        public static final int notification_small_icon_background_padding = 2131167009;
        public static final int notification_small_icon_size_as_large = 2131167010;
        public static final int notification_subtext_size = 2131167011;
        public static final int notification_top_pad = 2131167012;
        public static final int notification_top_pad_large_text = 2131167013;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ic_call_answer = 2131231506;
        public static final int ic_call_answer_low = 2131231507;
        public static final int ic_call_answer_video = 2131231508;
        public static final int ic_call_answer_video_low = 2131231509;
        public static final int ic_call_decline = 2131231510;
        public static final int ic_call_decline_low = 2131231511;
        public static final int notification_action_background = 2131232508;
        public static final int notification_bg = 2131232509;
        public static final int notification_bg_low = 2131232510;
        public static final int notification_bg_low_normal = 2131232511;
        public static final int notification_bg_low_pressed = 2131232512;
        public static final int notification_bg_normal = 2131232513;
        public static final int notification_bg_normal_pressed = 2131232514;
        public static final int notification_icon_background = 2131232515;
        public static final int notification_oversize_large_icon_bg = 2131232516;
        public static final int notification_template_icon_bg = 2131232518;
        public static final int notification_template_icon_low_bg = 2131232519;
        public static final int notification_tile_bg = 2131232520;
        public static final int notify_panel_notification_icon_bg = 2131232522;

        private drawable() {
        }
    }

    public static final class id {
        public static final int accessibility_action_clickable_span = 2131361818;
        public static final int accessibility_custom_action_0 = 2131361819;
        public static final int accessibility_custom_action_1 = 2131361820;
        public static final int accessibility_custom_action_10 = 2131361821;
        public static final int accessibility_custom_action_11 = 2131361822;
        public static final int accessibility_custom_action_12 = 2131361823;
        public static final int accessibility_custom_action_13 = 2131361824;
        public static final int accessibility_custom_action_14 = 2131361825;
        public static final int accessibility_custom_action_15 = 2131361826;
        public static final int accessibility_custom_action_16 = 2131361827;
        public static final int accessibility_custom_action_17 = 2131361828;
        public static final int accessibility_custom_action_18 = 2131361829;
        public static final int accessibility_custom_action_19 = 2131361830;
        public static final int accessibility_custom_action_2 = 2131361831;
        public static final int accessibility_custom_action_20 = 2131361832;
        public static final int accessibility_custom_action_21 = 2131361833;
        public static final int accessibility_custom_action_22 = 2131361834;
        public static final int accessibility_custom_action_23 = 2131361835;
        public static final int accessibility_custom_action_24 = 2131361836;
        public static final int accessibility_custom_action_25 = 2131361837;
        public static final int accessibility_custom_action_26 = 2131361838;
        public static final int accessibility_custom_action_27 = 2131361839;
        public static final int accessibility_custom_action_28 = 2131361840;
        public static final int accessibility_custom_action_29 = 2131361841;
        public static final int accessibility_custom_action_3 = 2131361842;
        public static final int accessibility_custom_action_30 = 2131361843;
        public static final int accessibility_custom_action_31 = 2131361844;
        public static final int accessibility_custom_action_4 = 2131361845;
        public static final int accessibility_custom_action_5 = 2131361846;
        public static final int accessibility_custom_action_6 = 2131361847;
        public static final int accessibility_custom_action_7 = 2131361848;
        public static final int accessibility_custom_action_8 = 2131361849;
        public static final int accessibility_custom_action_9 = 2131361850;
        public static final int action_container = 2131361865;
        public static final int action_divider = 2131361868;
        public static final int action_image = 2131361869;
        public static final int action_text = 2131361880;
        public static final int actions = 2131361881;
        public static final int async = 2131361950;
        public static final int blocking = 2131361993;
        public static final int chronometer = 2131362127;
        public static final int dialog_button = 2131362384;
        public static final int edit_text_id = 2131362461;
        public static final int forever = 2131362600;
        public static final int hide_ime_id = 2131362693;
        public static final int icon = 2131362764;
        public static final int icon_group = 2131362769;
        public static final int info = 2131362822;
        public static final int italic = 2131362839;
        public static final int line1 = 2131363112;
        public static final int line3 = 2131363114;
        public static final int normal = 2131363343;
        public static final int notification_background = 2131363345;
        public static final int notification_main_column = 2131363346;
        public static final int notification_main_column_container = 2131363347;
        public static final int right_icon = 2131363522;
        public static final int right_side = 2131363524;
        public static final int tag_accessibility_actions = 2131363821;
        public static final int tag_accessibility_clickable_spans = 2131363822;
        public static final int tag_accessibility_heading = 2131363823;
        public static final int tag_accessibility_pane_title = 2131363824;
        public static final int tag_compat_insets_dispatch = 2131363825;
        public static final int tag_on_apply_window_listener = 2131363826;
        public static final int tag_on_receive_content_listener = 2131363827;
        public static final int tag_on_receive_content_mime_types = 2131363828;
        public static final int tag_screen_reader_focusable = 2131363829;
        public static final int tag_state_description = 2131363830;
        public static final int tag_system_bar_state_monitor = 2131363831;
        public static final int tag_transition_group = 2131363832;
        public static final int tag_unhandled_key_event_manager = 2131363833;
        public static final int tag_unhandled_key_listeners = 2131363834;
        public static final int tag_window_insets_animation_callback = 2131363835;
        public static final int text = 2131363839;
        public static final int text2 = 2131363840;
        public static final int time = 2131363890;
        public static final int title = 2131363894;
        public static final int view_tree_disjoint_parent = 2131364611;
        public static final int view_tree_lifecycle_owner = 2131364612;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427413;

        private integer() {
        }
    }

    public static final class layout {
        public static final int custom_dialog = 2131558545;
        public static final int ime_base_split_test_activity = 2131558660;
        public static final int ime_secondary_split_test_activity = 2131558661;
        public static final int notification_action = 2131558846;
        public static final int notification_action_tombstone = 2131558847;
        public static final int notification_template_custom_big = 2131558856;
        public static final int notification_template_icon_group = 2131558857;
        public static final int notification_template_part_chronometer = 2131558861;
        public static final int notification_template_part_time = 2131558862;

        private layout() {
        }
    }

    public static final class string {
        public static final int call_notification_answer_action = 2131951779;
        public static final int call_notification_answer_video_action = 2131951780;
        public static final int call_notification_decline_action = 2131951781;
        public static final int call_notification_hang_up_action = 2131951782;
        public static final int call_notification_incoming_text = 2131951783;
        public static final int call_notification_ongoing_text = 2131951784;
        public static final int call_notification_screening_text = 2131951785;
        public static final int status_bar_notification_info_overflow = 2131953300;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2132017770;
        public static final int TextAppearance_Compat_Notification_Info = 2132017771;
        public static final int TextAppearance_Compat_Notification_Line2 = 2132017773;
        public static final int TextAppearance_Compat_Notification_Time = 2132017776;
        public static final int TextAppearance_Compat_Notification_Title = 2132017778;
        public static final int Widget_Compat_NotificationActionContainer = 2132018164;
        public static final int Widget_Compat_NotificationActionText = 2132018165;

        private style() {
        }
    }

    public static final class styleable {
        public static final int Capability_queryPatterns = 0;
        public static final int Capability_shortcutMatchRequired = 1;
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] Capability = {2130969824, 2130969908};
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968638, 2130969441};
        public static final int[] FontFamily = {2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969273, 2130969283, 2130969284, 2130969285, 2130970226};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
