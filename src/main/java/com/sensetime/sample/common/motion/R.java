package com.sensetime.sample.common.motion;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_rotate = 2130771980;

        private anim() {
        }
    }

    public static final class attr {
        public static final int border_color = 2130903161;
        public static final int border_width = 2130903162;
        public static final int circle_color = 2130903325;
        public static final int circle_width = 2130903326;
        public static final int corner_bottom_left_radius = 2130903411;
        public static final int corner_bottom_right_radius = 2130903412;
        public static final int corner_radius = 2130903413;
        public static final int corner_top_left_radius = 2130903414;
        public static final int corner_top_right_radius = 2130903415;
        public static final int inner_border_color = 2130903615;
        public static final int inner_border_width = 2130903616;
        public static final int is_circle = 2130903620;
        public static final int is_cover_src = 2130903621;
        public static final int mask_color = 2130903744;
        public static final int max_time = 2130903782;
        public static final int redus_color = 2130903911;
        public static final int rippleAutoRunning = 2130903917;
        public static final int rippleCenterIcon = 2130903918;
        public static final int rippleColor = 2130903919;
        public static final int rippleCount = 2130903920;
        public static final int rippleSpacing = 2130903921;
        public static final int rippleSpeed = 2130903922;
        public static final int text_color = 2130904326;
        public static final int text_redus = 2130904327;
        public static final int text_size = 2130904328;

        private attr() {
        }
    }

    public static final class color {
        public static final int common_interaction_dark_blue = 2131034175;
        public static final int common_interaction_dark_gray = 2131034176;
        public static final int common_interaction_ginger_yellow = 2131034177;
        public static final int common_interaction_light_gray = 2131034178;
        public static final int common_interaction_light_gray_text = 2131034179;
        public static final int common_interaction_light_warm_gray = 2131034180;
        public static final int common_interaction_little_dark_gray = 2131034181;
        public static final int common_interaction_transparent_ginger_yellow = 2131034182;
        public static final int common_light_gray = 2131034183;

        private color() {
        }
    }

    public static final class dimen {
        public static final int common_interaction_margin_screen_edge = 2131099737;
        public static final int common_interaction_text_size_large = 2131099738;
        public static final int common_text_size_normal = 2131099739;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_bg_motion_image = 2131165284;
        public static final int common_ic_loading = 2131165285;
        public static final int common_ic_motion_step_done = 2131165286;
        public static final int common_ic_motion_step_ing = 2131165287;
        public static final int common_ic_motion_step_wait = 2131165288;
        public static final int common_interaction_bg_toast = 2131165289;
        public static final int ic_common_back = 2131165304;
        public static final int ic_common_interaction_footer = 2131165305;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_action = 2131230852;
        public static final int img_image = 2131231020;
        public static final int img_sensetime = 2131231022;
        public static final int layout_first_step = 2131231061;
        public static final int layout_silent_liveness = 2131231067;
        public static final int layout_step_four = 2131231068;
        public static final int layout_step_two = 2131231069;
        public static final int layout_title = 2131231070;
        public static final int line = 2131231077;
        public static final int txt_signature = 2131231470;
        public static final int img_back = 2131231019;
        public static final int img_loading = 2131231021;
        public static final int camera_preview = 2131230878;
        public static final int txt_toast_message = 2131231476;
        public static final int txt_title = 2131231475;
        public static final int overlay_interactive = 2131231176;
        public static final int tips = 2131231398;
        public static final int layout_motion_steps = 2131231063;
        public static final int ripple_step_first = 2131231259;
        public static final int ripple_step_second = 2131231261;
        public static final int ripple_step_third = 2131231262;
        public static final int ripple_step_fourth = 2131231260;
        public static final int txt_step_one = 2131231472;
        public static final int txt_step_two = 2131231474;
        public static final int txt_step_three = 2131231473;
        public static final int txt_step_four = 2131231471;
        public static final int line_first_to_second = 2131231080;
        public static final int line_second_to_third = 2131231081;
        public static final int line_third_to_fourth = 2131231082;


        private id() {
        }
    }

    public static final class integer {
        public static final int common_animation_duration = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static final int common_activity_liveness_motion = 2131427367;
        public static final int common_interaction_foot_bar = 2131427368;
        public static final int common_interaction_toast_view = 2131427369;
        public static final int common_item_motion_step = 2131427370;
        public static final int common_title_bar = 2131427371;
        public static final int common_view_motion = 2131427372;
        public static final int layout_four_motion_steps = 2131427402;
        public static final int layout_one_motion_step = 2131427403;
        public static final int layout_three_motion_steps = 2131427406;
        public static final int layout_two_motion_steps = 2131427407;


        private layout() {
        }
    }

    public static final class raw {
        public static final int common_notice_blink = 2131755008;
        public static final int common_notice_mouth = 2131755009;
        public static final int common_notice_nod = 2131755010;
        public static final int common_notice_yaw = 2131755011;


        private raw() {
        }
    }

    public static final class string {
        public static final int common_blink_description = 2131820594;
        public static final int common_blink_tag = 2131820595;
        public static final int common_covered_brow = 2131820596;
        public static final int common_covered_eye = 2131820597;
        public static final int common_covered_mouth = 2131820598;
        public static final int common_covered_nose = 2131820599;
        public static final int common_detecting = 2131820600;
        public static final int common_error_action_over = 2131820601;
        public static final int common_error_alignment_model_not_found = 2131820602;
        public static final int common_error_anti_spoofing_model_not_found = 2131820603;
        public static final int common_error_api_key_secret = 2131820604;
        public static final int common_error_camera_init_fail = 2131820605;
        public static final int common_error_capability_not_support = 2131820606;
        public static final int common_error_check_config_fail = 2131820607;
        public static final int common_error_check_license_fail = 2131820608;
        public static final int common_error_check_model_fail = 2131820609;
        public static final int common_error_detection_model_not_found = 2131820610;
        public static final int common_error_distance_param_invalid = 2131820611;
        public static final int common_error_error_no_listener_set = 2131820612;
        public static final int common_error_error_server = 2131820613;
        public static final int common_error_error_time_out = 2131820614;
        public static final int common_error_face_covered = 2131820615;
        public static final int common_error_face_quality_model_not_found = 2131820616;
        public static final int common_error_frame_select_model_not_found = 2131820617;
        public static final int common_error_interactive_detection_fail = 2131820618;
        public static final int common_error_invalid_arguments = 2131820619;
        public static final int common_error_license_expire = 2131820620;
        public static final int common_error_license_file_not_found = 2131820621;
        public static final int common_error_license_package_name_mismatch = 2131820622;
        public static final int common_error_model_expire = 2131820623;
        public static final int common_error_model_file_not_found = 2131820624;
        public static final int common_error_no_camera_permission = 2131820625;
        public static final int common_error_no_internet_permission = 2131820626;
        public static final int common_error_platform_not_support = 2131820627;
        public static final int common_error_sdk_not_match = 2131820628;
        public static final int common_error_server_timeout = 2131820629;
        public static final int common_error_wrong_state = 2131820630;
        public static final int common_face_covered = 2131820631;
        public static final int common_face_light_bright_align = 2131820632;
        public static final int common_face_light_dark_align = 2131820633;
        public static final int common_face_light_dark_detect = 2131820634;
        public static final int common_face_too_close = 2131820635;
        public static final int common_face_too_far = 2131820636;
        public static final int common_interactive_detect_again = 2131820637;
        public static final int common_interactive_liveness = 2131820638;
        public static final int common_interactive_prefix_of_signature = 2131820639;
        public static final int common_mouth_description = 2131820640;
        public static final int common_mouth_tag = 2131820641;
        public static final int common_nod_description = 2131820642;
        public static final int common_nod_tag = 2131820643;
        public static final int common_tracking_missed = 2131820644;
        public static final int common_txt_back = 2131820645;
        public static final int common_yaw_description = 2131820646;
        public static final int common_yaw_tag = 2131820647;


        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogStyle = 2131886083;

        private style() {
        }
    }

    public static final class styleable {
        public static final int CircleTimeView_circle_color = 0;
        public static final int CircleTimeView_circle_width = 1;
        public static final int CircleTimeView_max_time = 2;
        public static final int CircleTimeView_redus_color = 3;
        public static final int CircleTimeView_text_color = 4;
        public static final int CircleTimeView_text_redus = 5;
        public static final int CircleTimeView_text_size = 6;
        public static final int[] CircleTimeView = new int[]{R.attr.circle_color, R.attr.circle_width, R.attr.max_time, R.attr.redus_color, R.attr.text_color, R.attr.text_redus, R.attr.text_size};
        public static final int RoundImageView_border_color = 0;
        public static final int RoundImageView_border_width = 1;
        public static final int RoundImageView_corner_bottom_left_radius = 2;
        public static final int RoundImageView_corner_bottom_right_radius = 3;
        public static final int RoundImageView_corner_radius = 4;
        public static final int RoundImageView_corner_top_left_radius = 5;
        public static final int RoundImageView_corner_top_right_radius = 6;
        public static final int RoundImageView_inner_border_color = 7;
        public static final int RoundImageView_inner_border_width = 8;
        public static final int RoundImageView_is_circle = 9;
        public static final int RoundImageView_is_cover_src = 10;
        public static final int RoundImageView_mask_color = 11;
        public static final int[] RoundImageView = new int[]{R.attr.border_color, R.attr.border_width, R.attr.corner_bottom_left_radius, R.attr.corner_bottom_right_radius, R.attr.corner_radius, R.attr.corner_top_left_radius, R.attr.corner_top_right_radius, R.attr.inner_border_color, R.attr.inner_border_width, R.attr.is_circle, R.attr.is_cover_src, R.attr.mask_color};
        public static final int WaterRippleView_rippleAutoRunning = 0;
        public static final int WaterRippleView_rippleCenterIcon = 1;
        public static final int WaterRippleView_rippleColor = 2;
        public static final int WaterRippleView_rippleCount = 3;
        public static final int WaterRippleView_rippleSpacing = 4;
        public static final int WaterRippleView_rippleSpeed = 5;
        public static final int[] WaterRippleView = new int[]{R.attr.rippleAutoRunning, R.attr.rippleCenterIcon, R.attr.rippleColor, R.attr.rippleCount, R.attr.rippleSpacing, R.attr.rippleSpeed};

        private styleable() {
        }
    }
}
