package com.drarefen.sdk.app;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {

        }
        public static final int coordinatorLayoutStyle = 0x7f020000;
        public static final int font = 0x7f020001;
        public static final int fontProviderAuthority = 0x7f020002;
        public static final int fontProviderCerts = 0x7f020003;
        public static final int fontProviderFetchStrategy = 0x7f020004;
        public static final int fontProviderFetchTimeout = 0x7f020005;
        public static final int fontProviderPackage = 0x7f020006;
        public static final int fontProviderQuery = 0x7f020007;
        public static final int fontStyle = 0x7f020008;
        public static final int fontWeight = 0x7f020009;
        public static final int keylines = 0x7f02000a;
        public static final int layout_anchor = 0x7f02000b;
        public static final int layout_anchorGravity = 0x7f02000c;
        public static final int layout_behavior = 0x7f02000d;
        public static final int layout_dodgeInsetEdges = 0x7f02000e;
        public static final int layout_insetEdge = 0x7f02000f;
        public static final int layout_keyline = 0x7f020010;
        public static final int statusBarBackground = 0x7f020011;
    }

    public static final class bool {
        private bool() {

        }
        public static final int abc_action_bar_embed_tabs = 0x7f030000;
    }

    public static final class color {
        private color() {

        }
        public static final int colorAccent = 0x7f040013;
        public static final int colorPrimary = 0x7f040014;
        public static final int colorPrimaryDark = 0x7f040015;
        public static final int notification_action_color_filter = 0x7f040016;
        public static final int notification_icon_bg_color = 0x7f040017;
        public static final int notification_material_background_media_default_color = 0x7f040018;
        public static final int permissionBgColorBlue = 0x7f040019;
        public static final int permissionBgColorGreenLight = 0x7f04001a;
        public static final int permissionColorGreen = 0x7f04001b;
        public static final int permissionColorWhite = 0x7f04001c;

        public static final int primary_text_default_material_dark = 0x7f04001d;
        public static final int ripple_material_light = 0x7f04001e;
        public static final int secondary_text_default_material_dark = 0x7f04001f;
        public static final int secondary_text_default_material_light = 0x7f040020;
    }

    public static final class dimen {
        private dimen() {

        }

        public static final int compat_button_inset_horizontal_material = 0x7f05000e;
        public static final int compat_button_inset_vertical_material = 0x7f05000f;
        public static final int compat_button_padding_horizontal_material = 0x7f050010;
        public static final int compat_button_padding_vertical_material = 0x7f050011;
        public static final int compat_control_corner_material = 0x7f050012;
        public static final int notification_action_icon_size = 0x7f050013;
        public static final int notification_action_text_size = 0x7f050014;
        public static final int notification_big_circle_margin = 0x7f050015;
        public static final int notification_content_margin_start = 0x7f050016;
        public static final int notification_large_icon_height = 0x7f050017;
        public static final int notification_large_icon_width = 0x7f050018;
        public static final int notification_main_column_padding_top = 0x7f050019;
        public static final int notification_media_narrow_margin = 0x7f05001a;
        public static final int notification_right_icon_size = 0x7f05001b;
        public static final int notification_right_side_padding_top = 0x7f05001c;
        public static final int notification_small_icon_background_padding = 0x7f05001d;
        public static final int notification_small_icon_size_as_large = 0x7f05001e;
        public static final int notification_subtext_size = 0x7f05001f;
        public static final int notification_top_pad = 0x7f050020;
        public static final int notification_top_pad_large_text = 0x7f050021;
    }

    public static final class drawable {
        private drawable() {

        }

        public static final int bqi_anno_close = 0x7f060000;
        public static final int bqi_blue_btn_normal = 0x7f060001;
        public static final int bqi_blue_btn_press = 0x7f060002;
        public static final int bqi_btn_color_blue = 0x7f060003;
        public static final int bqi_btn_color_org = 0x7f060004;
        public static final int bqi_commonsdk_dialog_bg = 0x7f060005;
        public static final int bqi_gray_frame_login = 0x7f060006;
        public static final int bqi_org_btn_normal = 0x7f060007;
        public static final int bqi_org_btn_press = 0x7f060008;
        public static final int bqi_progress_bg = 0x7f060009;
        public static final int bqi_sdk_dialog_close = 0x7f06000a;
        public static final int bqi_sdk_dialog_tip = 0x7f06000b;
        public static final int bqi_sdk_qq_icon = 0x7f06000c;
        public static final int bqi_sdk_qq_picon = 0x7f06000d;
        public static final int bqi_sdk_wechat_icon = 0x7f06000e;
        public static final int ic_launcher_background = 0x7f06000f;
        public static final int notification_action_background = 0x7f060010;
        public static final int notification_bg = 0x7f060011;
        public static final int notification_bg_low = 0x7f060012;
        public static final int notification_bg_low_normal = 0x7f060013;
        public static final int notification_bg_low_pressed = 0x7f060014;
        public static final int notification_bg_normal = 0x7f060015;
        public static final int notification_bg_normal_pressed = 0x7f060016;
        public static final int notification_icon_background = 0x7f060017;
        public static final int notification_template_icon_bg = 0x7f060018;
        public static final int notification_template_icon_low_bg = 0x7f060019;
        public static final int notification_tile_bg = 0x7f06001a;
        public static final int notify_panel_notification_icon_bg = 0x7f06001b;
        public static final int shape_bg_white = 0x7f0600b2;
        public static final int shape_btn_blue = 0x7f0600b3;
        public static final int shape_btn_border_white = 0x7f0600b4;
        public static final int shape_btn_green_light = 0x7f0600b5;
        public static final int shape_btn_next = 0x7f0600b6;

        public static final int spacer_30 = 0x7f0600b7;
    }

    public static final class id {
        private id() {

        }

        public static final int action0 = 0x7f070000;
        public static final int action_container = 0x7f070001;
        public static final int action_divider = 0x7f070002;
        public static final int action_image = 0x7f070003;
        public static final int action_text = 0x7f070004;
        public static final int actions = 0x7f070005;


        public static final int async = 0x7f070007;
        public static final int blocking = 0x7f070008;
        public static final int bottom = 0x7f070009;
        public static final int bqibase_id_anno_close = 0x7f07006d;
        public static final int bqibase_id_anno_item_layout = 0x7f07006e;
        public static final int bqibase_id_anno_webView = 0x7f07006f;
        public static final int bqibase_id_common_sv_content = 0x7f070070;
        public static final int bqibase_id_commonsdk_dialog_re = 0x7f070071;
        public static final int bqibase_id_commonsdk_line = 0x7f070072;
        public static final int bqibase_id_commonsdk_tv_comfi = 0x7f070073;
        public static final int bqibase_id_commonsdk_tv_content = 0x7f070074;
        public static final int bqibase_id_commonsdk_tv_title = 0x7f070075;
        public static final int bqibase_id_dialog_again_btn = 0x7f070076;
        public static final int bqibase_id_dialog_bottom = 0x7f070077;
        public static final int bqibase_id_dialog_download_btn = 0x7f070078;
        public static final int bqibase_id_dialog_download_close_btn = 0x7f070079;
        public static final int bqibase_id_dialog_download_message_tv = 0x7f07007a;
        public static final int bqibase_id_dialog_download_percent_tv = 0x7f07007b;
        public static final int bqibase_id_dialog_download_speed_tv = 0x7f07007c;
        public static final int bqibase_id_dialog_download_tip_tv = 0x7f07007d;
        public static final int bqibase_id_dialog_download_title_tv = 0x7f07007e;
        public static final int bqibase_id_dialog_pause = 0x7f07007f;
        public static final int bqibase_id_dialog_pause_btn = 0x7f070080;
        public static final int bqibase_id_dialog_progress = 0x7f070081;
        public static final int bqibase_id_download_progress_bar = 0x7f070082;

        public static final int btn_get_info = 0x7f070083;
        public static final int btn_init_tt = 0x7f070084;
        public static final int btn_pay = 0x7f070085;

        public static final int cancel_action = 0x7f070086;
        public static final int chronometer = 0x7f07008a;
        public static final int confi = 0x7f07008d;
        public static final int daqian_img_btn_close = 0x7f07008e;
        public static final int daqian_webview = 0x7f07008f;
        public static final int end = 0x7f070092;
        public static final int end_padder = 0x7f070093;

        public static final int et_track_app_key = 0x7f070094;
        public static final int et_tt_app_id = 0x7f070095;
        public static final int et_tt_app_name = 0x7f070096;
        public static final int exit_game = 0x7f070097;

        public static final int forever = 0x7f07009b;
        public static final int goto_settings = 0x7f07009c;
        public static final int icon = 0x7f07009d;
        public static final int icon_group = 0x7f07009e;
        public static final int img = 0x7f07009f;
        public static final int info = 0x7f0700a0;
        public static final int italic = 0x7f0700a1;
        public static final int left = 0x7f0700a3;
        public static final int line1 = 0x7f0700a5;
        public static final int line3 = 0x7f0700a6;
        public static final int ll = 0x7f0700a7;
        public static final int llRoot = 0x7f0700a8;

        public static final int login = 0x7f0700aa;

        public static final int login_by_qq = 0x7f0700ab;
        public static final int login_by_wx = 0x7f0700ac;

        public static final int logout_user = 0x7f0700ad;

        public static final int media_actions = 0x7f0700ae;
        public static final int none = 0x7f0700b0;
        public static final int normal = 0x7f0700b1;
        public static final int notification_background = 0x7f0700b2;
        public static final int notification_main_column = 0x7f0700b3;
        public static final int notification_main_column_container = 0x7f0700b4;
        public static final int right = 0x7f0700b6;
        public static final int right_icon = 0x7f0700b7;
        public static final int right_side = 0x7f0700b8;
        public static final int rl_confrim = 0x7f0700b9;
        public static final int root = 0x7f0700ba;
        public static final int start = 0x7f0700bb;
        public static final int status_bar_latest_event_content = 0x7f0700bc;

        public static final int sub_data = 0x7f0700bd;
        public static final int switch_user = 0x7f0700be;

        public static final int tag_transition_group = 0x7f0700bf;
        public static final int text = 0x7f0700c0;
        public static final int text2 = 0x7f0700c1;
        public static final int time = 0x7f0700c2;
        public static final int title = 0x7f0700c4;
        public static final int top = 0x7f0700c5;
        public static final int tvDesc = 0x7f0700c6;
        public static final int tvTitle = 0x7f0700c7;
        public static final int tv_msg = 0x7f0700cb;

        public static final int tv_ret = 0x7f0700cc;

        public static final int tv_title = 0x7f0700ce;
    }

    public static final class integer {
        private integer() {

        }

        public static final int cancel_button_image_alpha = 0x7f080000;
        public static final int status_bar_notification_info_maxnum = 0x7f080001;
    }

    public static final class layout {
        private layout() {

        }

        public static final int activity_main = 0x7f090000;
        public static final int drarefen_anno = 0x7f09001d;
        public static final int drarefen_dialog_update = 0x7f09001e;
        public static final int drarefen_sdk_cut = 0x7f09001f;
        public static final int drarefen_sdk_ndialog = 0x7f090020;
        public static final int drarefen_sdk_tencent_login = 0x7f090021;

        public static final int drarefen_sdk_wdialog = 0x7f090022;
        public static final int dialog_request_permission = 0x7f090023;
        public static final int notification_action = 0x7f090024;
        public static final int notification_action_tombstone = 0x7f090025;
        public static final int notification_media_action = 0x7f090026;
        public static final int notification_media_cancel_action = 0x7f090027;
        public static final int notification_template_big_media = 0x7f090028;
        public static final int notification_template_big_media_custom = 0x7f090029;
        public static final int notification_template_big_media_narrow = 0x7f09002a;
        public static final int notification_template_big_media_narrow_custom = 0x7f09002b;
        public static final int notification_template_custom_big = 0x7f09002c;
        public static final int notification_template_icon_group = 0x7f09002d;
        public static final int notification_template_lines_media = 0x7f09002e;
        public static final int notification_template_media = 0x7f09002f;
        public static final int notification_template_media_custom = 0x7f090030;
        public static final int notification_template_part_chronometer = 0x7f090031;
        public static final int notification_template_part_time = 0x7f090032;
    }

    public static final class mipmap {
        private mipmap() {

        }

        public static final int ic_launcher = 0x7f0a0000;
        public static final int ic_launcher_round = 0x7f0a0001;
    }

    public static final class string {
        private string() {

        }

        public static final int permission_btn_next = 0x7f0c0006;
        public static final int permission_camera = 0x7f0c0007;
        public static final int permission_cancel = 0x7f0c0008;
        public static final int permission_denied = 0x7f0c0009;
        public static final int permission_denied_with_naac = 0x7f0c000a;
        public static final int permission_dialog_msg = 0x7f0c000b;
        public static final int permission_dialog_title = 0x7f0c000c;
        public static final int permission_ensure = 0x7f0c000d;
        public static final int permission_go_to_setting = 0x7f0c000e;
        public static final int permission_location = 0x7f0c000f;
        public static final int permission_reject = 0x7f0c0010;
        public static final int permission_storage = 0x7f0c0011;
        public static final int permission_title = 0x7f0c0012;
        public static final int status_bar_notification_info_overflow = 0x7f0c0015;
    }

    public static final class style {
        private style() {

        }

        public static final int TextAppearance_Compat_Notification = 0x7f0d0001;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0002;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d0003;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0004;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d0005;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0d0006;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0d0007;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d0008;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0d0009;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d000a;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0d000b;
        public static final int Widget_Compat_NotificationActionText = 0x7f0d000c;
        public static final int Widget_Support_CoordinatorLayout = 0x7f0d000d;
        public static final int updata_dialog = 0x7f0d0011;
    }

    public static final class xml {
        private xml() {

        }

        public static final int bqi_filepaths = 0x7f0f0000;
    }

    public static final class styleable {
        private styleable() {

        }
        public static final int[] CoordinatorLayout = {
                0x7f02000a, 0x7f020011
        };
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        public static final int[] CoordinatorLayout_Layout = {
                android.R.attr.layout_gravity,
                0x7f02000b,
                0x7f02000c,
                0x7f02000d,
                0x7f02000e,
                0x7f02000f,
                0x7f020010
        };
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        public static final int[] FontFamily = {
                0x7f020002,
                0x7f020003,
                0x7f020004,
                0x7f020005,
                0x7f020006,
                0x7f020007
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamilyFont = {
                0x01010532,
                0x01010533,
                0x0101053f,
                0x7f020001,
                0x7f020008,
                0x7f020009
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
