package com.brilano.sdk.sdk.core;

public final class R {
    private R() {
    }

    public static final class color {
        public static int brilano_color_40000000 = 2131099903;
        public static int brilano_color_73000000 = 2131099904;
        public static int brilano_color_99000000 = 2131099905;
        public static int brilano_color_999999 = 2131099906;
        public static int brilano_color__confirm_dialog_continue = 2131099907;
        public static int brilano_color_cccccc = 2131099908;
        public static int brilano_color_confirm_dialog_line = 2131099909;
        public static int brilano_color_cta_text = 2131099910;
        public static int brilano_color_d9ffffff = 2131099911;
        public static int brilano_color_ff000000 = 2131099912;
        public static int brilano_color_red_packet_glod = 2131099913;
        public static int brilano_color_red_packet_glod2 = 2131099914;
        public static int brilano_color_reload_button = 2131099915;
        public static int brilano_color_spread = 2131099916;
        public static int brilano_dailog_background_color = 2131099917;
        public static int brilano_splash_background_color = 2131099918;
        public static int brilano_splash_cta_color_single = 2131099919;

        private color() {
        }
    }

    public static final class dimen {
        public static int brilano_myoffer_ad_choice_margin_bottom = 2131165438;
        public static int brilano_myoffer_ad_choice_margin_right = 2131165439;
        public static int brilano_myoffer_ad_choice_margin_right_media_view = 2131165440;
        public static int brilano_myoffer_banner_ad_logo_height = 2131165441;
        public static int brilano_myoffer_banner_ad_logo_height_l = 2131165442;
        public static int brilano_myoffer_banner_ad_logo_height_s = 2131165443;
        public static int brilano_myoffer_banner_ad_logo_height_xs = 2131165444;
        public static int brilano_myoffer_banner_ad_logo_width = 2131165445;
        public static int brilano_myoffer_banner_ad_logo_width_l = 2131165446;
        public static int brilano_myoffer_banner_ad_logo_width_s = 2131165447;
        public static int brilano_myoffer_banner_ad_logo_width_xs = 2131165448;
        public static int brilano_myoffer_half_screen_button_size = 2131165449;
        public static int brilano_myoffer_half_screen_desc_size_landscape = 2131165450;
        public static int brilano_myoffer_half_screen_desc_size_portrait = 2131165451;
        public static int brilano_myoffer_half_screen_feedback_button_padding_left_right = 2131165452;
        public static int brilano_myoffer_half_screen_feedback_button_padding_top_bottom = 2131165453;
        public static int brilano_myoffer_half_screen_icon_size = 2131165454;
        public static int brilano_myoffer_half_screen_title_size_landscape = 2131165455;
        public static int brilano_myoffer_half_screen_title_size_portrait = 2131165456;
        public static int brilano_myoffer_landscape_banner_cta_max_width = 2131165457;
        public static int brilano_myoffer_landscape_banner_cta_padding_horizontal = 2131165458;
        public static int brilano_myoffer_normal_ad_logo_height = 2131165459;
        public static int brilano_myoffer_normal_ad_logo_width = 2131165460;
        public static int brilano_myoffer_panel_text_size_large = 2131165461;
        public static int brilano_myoffer_panel_text_size_middle = 2131165462;
        public static int brilano_myoffer_panel_text_size_small = 2131165463;
        public static int brilano_myoffer_splash_cta_height = 2131165464;
        public static int brilano_myoffer_splash_cta_padding_horizontal = 2131165465;
        public static int brilano_myoffer_splash_cta_padding_horizontal_v2 = 2131165466;
        public static int brilano_myoffer_splash_cta_text_size = 2131165467;
        public static int brilano_myoffer_spread_max_distance_large = 2131165468;
        public static int brilano_myoffer_spread_max_distance_normal = 2131165469;
        public static int brilano_myoffer_template_margin_bottom = 2131165470;
        public static int brilano_myoffer_template_margin_white = 2131165471;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int brilano_browser_close_icon = 2131231452;
        public static int brilano_browser_left_icon = 2131231453;
        public static int brilano_core_blue_corner_button_bg = 2131231454;
        public static int brilano_core_icon_close = 2131231455;
        public static int brilano_core_loading = 2131231456;
        public static int brilano_core_warn_icon = 2131231457;
        public static int brilano_interstitial_loading_default = 2131231458;
        public static int brilano_myoffer_ad_logo_default = 2131231459;
        public static int brilano_myoffer_arrow_down_v2 = 2131231460;
        public static int brilano_myoffer_base_close_icon = 2131231461;
        public static int brilano_myoffer_bg_banner = 2131231462;
        public static int brilano_myoffer_bg_banner_native = 2131231463;
        public static int brilano_myoffer_bg_btn_cta_banner_radius_24 = 2131231464;
        public static int brilano_myoffer_bg_circle_white = 2131231465;
        public static int brilano_myoffer_bg_feedback_button = 2131231466;
        public static int brilano_myoffer_bg_shake_thumb_hint = 2131231467;
        public static int brilano_myoffer_close_icon = 2131231468;
        public static int brilano_myoffer_feedback_icon = 2131231469;
        public static int brilano_myoffer_finger_white_v1 = 2131231470;
        public static int brilano_myoffer_half_screen_bg_feedback_normal = 2131231471;
        public static int brilano_myoffer_half_screen_bg_feedback_pressed = 2131231472;
        public static int brilano_myoffer_invalid_button_shape = 2131231473;
        public static int brilano_myoffer_left_white_arrow = 2131231474;
        public static int brilano_myoffer_native_bg_desc = 2131231475;
        public static int brilano_myoffer_panel_textview_banner = 2131231476;
        public static int brilano_myoffer_shake_icon = 2131231477;
        public static int brilano_myoffer_splash_ad_label_bg = 2131231478;
        public static int brilano_myoffer_splash_bg_info = 2131231479;
        public static int brilano_myoffer_splash_bg_rectangle_btn_cta_asseblem = 2131231480;
        public static int brilano_myoffer_splash_bg_skip = 2131231481;
        public static int brilano_myoffer_video_mute_icon = 2131231482;
        public static int brilano_myoffer_video_mute_v2 = 2131231483;
        public static int brilano_myoffer_video_no_mute_v2 = 2131231484;
        public static int brilano_player_view_placeholder_icon = 2131231485;

        private drawable() {
        }
    }

    public static final class id {
        public static int brilano_base_media_ad_close = 2131362825;
        public static int brilano_base_media_view_content = 2131362826;
        public static int brilano_gdpr_btn_area = 2131362827;
        public static int brilano_interstitial_iv_loading = 2131362828;
        public static int brilano_interstitial_tv_loading = 2131362829;
        public static int brilano_ll_title_desc = 2131362830;
        public static int brilano_myoffer_ad_lable = 2131362831;
        public static int brilano_myoffer_ad_local_logo = 2131362832;
        public static int brilano_myoffer_ad_logo = 2131362833;
        public static int brilano_myoffer_ad_logo_container = 2131362834;
        public static int brilano_myoffer_banner_ad_desc = 2131362835;
        public static int brilano_myoffer_banner_ad_from = 2131362836;
        public static int brilano_myoffer_banner_ad_install_btn = 2131362837;
        public static int brilano_myoffer_banner_ad_logo_container = 2131362838;
        public static int brilano_myoffer_banner_ad_title = 2131362839;
        public static int brilano_myoffer_banner_center_line = 2131362840;
        public static int brilano_myoffer_banner_center_line2 = 2131362841;
        public static int brilano_myoffer_banner_close = 2131362842;
        public static int brilano_myoffer_banner_desc = 2131362843;
        public static int brilano_myoffer_banner_icon = 2131362844;
        public static int brilano_myoffer_banner_icon_container = 2131362845;
        public static int brilano_myoffer_banner_root = 2131362846;
        public static int brilano_myoffer_banner_self_ad_logo = 2131362847;
        public static int brilano_myoffer_banner_self_ad_logo_label = 2131362848;
        public static int brilano_myoffer_banner_template_view = 2131362849;
        public static int brilano_myoffer_banner_view_id = 2131362850;
        public static int brilano_myoffer_btn_close_id = 2131362851;
        public static int brilano_myoffer_btn_close_shade_id = 2131362852;
        public static int brilano_myoffer_btn_mute_id = 2131362853;
        public static int brilano_myoffer_button_group = 2131362854;
        public static int brilano_myoffer_center_line1 = 2131362855;
        public static int brilano_myoffer_center_line2 = 2131362856;
        public static int brilano_myoffer_count_down_view_id = 2131362857;
        public static int brilano_myoffer_feedback_ll_id = 2131362858;
        public static int brilano_myoffer_fl_invalid_btn = 2131362859;
        public static int brilano_myoffer_four_element_container = 2131362860;
        public static int brilano_myoffer_four_element_container_subinfo = 2131362861;
        public static int brilano_myoffer_function_manage = 2131362862;
        public static int brilano_myoffer_guide2click_container = 2131362863;
        public static int brilano_myoffer_guide2click_mask = 2131362864;
        public static int brilano_myoffer_guide_to_click_finger = 2131362865;
        public static int brilano_myoffer_include_4_element = 2131362866;
        public static int brilano_myoffer_invalid_btn = 2131362867;
        public static int brilano_myoffer_iv_banner_icon = 2131362868;
        public static int brilano_myoffer_ll_ad_mute = 2131362869;
        public static int brilano_myoffer_ll_title_desc_container = 2131362870;
        public static int brilano_myoffer_ll_top_content = 2131362871;
        public static int brilano_myoffer_main_resouce_container = 2131362872;
        public static int brilano_myoffer_media_ad_bg_blur = 2131362873;
        public static int brilano_myoffer_media_ad_container = 2131362874;
        public static int brilano_myoffer_media_ad_cta = 2131362875;
        public static int brilano_myoffer_media_ad_cta_container = 2131362876;
        public static int brilano_myoffer_media_ad_icon = 2131362877;
        public static int brilano_myoffer_media_ad_main_image = 2131362878;
        public static int brilano_myoffer_media_ad_main_image_container = 2131362879;
        public static int brilano_myoffer_panel_cta_layout = 2131362880;
        public static int brilano_myoffer_panel_view_blank = 2131362881;
        public static int brilano_myoffer_permission_manage = 2131362882;
        public static int brilano_myoffer_player_view_cover_icon_id = 2131362883;
        public static int brilano_myoffer_player_view_cover_img_id = 2131362884;
        public static int brilano_myoffer_player_view_id = 2131362885;
        public static int brilano_myoffer_player_view_progress_bar_id = 2131362886;
        public static int brilano_myoffer_privacy_agreement = 2131362887;
        public static int brilano_myoffer_publisher_name = 2131362888;
        public static int brilano_myoffer_rl = 2131362889;
        public static int brilano_myoffer_rl_root = 2131362890;
        public static int brilano_myoffer_rl_title = 2131362891;
        public static int brilano_myoffer_splash_ad_bottom_container = 2131362892;
        public static int brilano_myoffer_splash_ad_content_image_area = 2131362893;
        public static int brilano_myoffer_splash_ad_cta_layout = 2131362894;
        public static int brilano_myoffer_splash_ad_lable = 2131362895;
        public static int brilano_myoffer_splash_ad_lable_area = 2131362896;
        public static int brilano_myoffer_splash_ad_title = 2131362897;
        public static int brilano_myoffer_splash_bg = 2131362898;
        public static int brilano_myoffer_splash_desc = 2131362899;
        public static int brilano_myoffer_splash_icon = 2131362900;
        public static int brilano_myoffer_splash_skip = 2131362901;
        public static int brilano_myoffer_splash_skip_area = 2131362902;
        public static int brilano_myoffer_splash_skip_shade_area = 2131362903;
        public static int brilano_myoffer_template_bg_desc = 2131362904;
        public static int brilano_myoffer_title_desc = 2131362905;
        public static int brilano_myoffer_tv_banner_desc = 2131362906;
        public static int brilano_myoffer_tv_banner_title = 2131362907;
        public static int brilano_myoffer_tv_reward_tip = 2131362908;
        public static int brilano_myoffer_version_name = 2131362909;
        public static int brilano_myoffer_wave_anim_image = 2131362910;
        public static int brilano_myoffer_wave_anim_image2 = 2131362911;
        public static int brilano_policy_agree_view = 2131362912;
        public static int brilano_policy_content_view = 2131362913;
        public static int brilano_policy_loading_view = 2131362914;
        public static int brilano_policy_reject_view = 2131362915;
        public static int brilano_policy_webview_area = 2131362916;
        public static int brilano_tips = 2131362917;
        public static int brilano_tips_area = 2131362918;
        public static int brilano_web_load_fail_refresh = 2131362919;

        private id() {
        }
    }

    public static final class layout {
        public static int brilano_base_myoffer_media_ad_view = 2131558724;
        public static int brilano_interstitial_loading_layout = 2131558725;
        public static int brilano_myoffer_banner_ad_layout_template = 2131558726;
        public static int brilano_myoffer_banner_native_ad_layout_300x250 = 2131558727;
        public static int brilano_myoffer_banner_native_ad_layout_320x50 = 2131558728;
        public static int brilano_myoffer_banner_native_ad_layout_320x90 = 2131558729;
        public static int brilano_myoffer_banner_native_ad_layout_728x90 = 2131558730;
        public static int brilano_myoffer_banner_native_ad_layout_no_main_res_320x90 = 2131558731;
        public static int brilano_myoffer_feedback_button = 2131558732;
        public static int brilano_myoffer_half_screen_empty_info = 2131558733;
        public static int brilano_myoffer_half_screen_horizontal = 2131558734;
        public static int brilano_myoffer_half_screen_vertical = 2131558735;
        public static int brilano_myoffer_include_4_element = 2131558736;
        public static int brilano_myoffer_include_4_element_banner = 2131558737;
        public static int brilano_myoffer_include_4_element_with_feedback = 2131558738;
        public static int brilano_myoffer_include_guide2click_container = 2131558739;
        public static int brilano_myoffer_include_guide2click_mask = 2131558740;
        public static int brilano_myoffer_include_invalid_button = 2131558741;
        public static int brilano_myoffer_include_splash_ad_layout_ad_label = 2131558742;
        public static int brilano_myoffer_include_splash_ad_layout_skip_area = 2131558743;
        public static int brilano_myoffer_media_ad_view = 2131558744;
        public static int brilano_myoffer_panel_view_bottom_banner = 2131558745;
        public static int brilano_myoffer_panel_view_bottom_banner_without_icon = 2131558746;
        public static int brilano_myoffer_panel_view_empty_info = 2131558747;
        public static int brilano_myoffer_panel_view_endcard_horizontal_portrait = 2131558748;
        public static int brilano_myoffer_panel_view_endcard_landscape = 2131558749;
        public static int brilano_myoffer_panel_view_endcard_landscape_without_icon = 2131558750;
        public static int brilano_myoffer_panel_view_endcard_portrait_without_icon = 2131558751;
        public static int brilano_myoffer_panel_view_endcard_vertical_portrait = 2131558752;
        public static int brilano_myoffer_panel_view_full_screen_empty_info = 2131558753;
        public static int brilano_myoffer_panel_view_horizontal = 2131558754;
        public static int brilano_myoffer_panel_view_horizontal_without_icon = 2131558755;
        public static int brilano_myoffer_panel_view_letter = 2131558756;
        public static int brilano_myoffer_panel_view_vertical = 2131558757;
        public static int brilano_myoffer_panel_view_vertical_without_icon = 2131558758;
        public static int brilano_myoffer_simple_guide_to_click_cta = 2131558759;
        public static int brilano_myoffer_splash_ad_layout_asseblem_vertical_land = 2131558760;
        public static int brilano_myoffer_splash_ad_layout_asseblem_vertical_port = 2131558761;
        public static int brilano_myoffer_template_left_image = 2131558762;
        public static int brilano_myoffer_template_left_text = 2131558763;
        public static int brilano_myoffer_template_text_float = 2131558764;
        public static int brilano_myoffer_template_top_image = 2131558765;
        public static int brilano_myoffer_template_top_text = 2131558766;
        public static int brilano_myoffer_thirdparty_full_screen = 2131558767;
        public static int brilano_privace_policy_layout = 2131558768;
        public static int brilano_web_load_fail_refresh = 2131558769;

        private layout() {
        }
    }

    public static final class string {
        public static int brilano_adx_sdk_check_tips_confirm = 2131886836;
        public static int brilano_adx_sdk_check_tips_miss_adapter = 2131886837;
        public static int brilano_adx_sdk_check_tips_miss_sdk = 2131886838;
        public static int brilano_adx_sdk_check_tips_title = 2131886839;
        public static int brilano_basead_ad_text = 2131886840;
        public static int brilano_basead_click_empty = 2131886841;
        public static int brilano_click_to_get_reward = 2131886842;
        public static int brilano_interstitial_text_loading_default = 2131886843;
        public static int brilano_interstitial_text_next_play = 2131886844;
        public static int brilano_location_allow = 2131886845;
        public static int brilano_location_ask_title = 2131886846;
        public static int brilano_location_deny = 2131886847;
        public static int brilano_myoffer_cta_install_now = 2131886848;
        public static int brilano_myoffer_cta_learn_more = 2131886849;
        public static int brilano_myoffer_intercept_web_file_download = 2131886850;
        public static int brilano_myoffer_panel_funtion = 2131886851;
        public static int brilano_myoffer_panel_permission = 2131886852;
        public static int brilano_myoffer_panel_privacy = 2131886853;
        public static int brilano_myoffer_panel_version = 2131886854;
        public static int brilano_myoffer_shake_full_title = 2131886855;
        public static int brilano_myoffer_shake_full_title_download_type = 2131886856;
        public static int brilano_myoffer_splash_skip_text = 2131886857;
        public static int brilano_reward_in_close = 2131886858;
        public static int brilano_reward_none_for_click = 2131886859;
        public static int brilano_splash_ad_container_error = 2131886860;
        public static int brilano_splash_mix_inter_will_close = 2131886861;
        public static int brilano_web_download_file_cancel = 2131886862;
        public static int brilano_web_download_file_confirm = 2131886863;
        public static int brilano_web_download_file_confirm_title = 2131886864;
        public static int brilano_web_land_page_dialog_stay = 2131886865;
        public static int brilano_web_land_page_dialog_title = 2131886866;
        public static int brilano_web_land_page_dialog_yes = 2131886867;
        public static int brilano_web_load_fail_hint = 2131886868;
        public static int brilano_web_load_fail_refresh = 2131886869;

        private string() {
        }
    }

    public static final class style {
        public static int brilano_myoffer_banner_privacy_text_style = 2131952142;
        public static int brilano_myoffer_half_screen = 2131952143;
        public static int brilano_myoffer_half_screen_fit_by_o = 2131952144;
        public static int brilano_myoffer_single_line = 2131952145;
        public static int brilano_myoffer_single_line_nofontpadding = 2131952146;
        public static int brilano_style_full_screen_translucent_dialog = 2131952147;
        public static int brilano_system_dialog = 2131952148;

        private style() {
        }
    }
}
