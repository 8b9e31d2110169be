package org.ql.bundle;

public final class R {

    /* Class containing anim resources */
    public static final class anim {
        public static final int push_down_out = 0x7f040015;
        public static final int push_up_in = 0x7f04001a;
        public static final int ql_loading = 0x7f04001c;
        public static final int slide_in_right = 0x7f04001f;

        public static final int slide_left_in = 0x7f040020;

        public static final int slide_left_out = 0x7f040021;

        public static final int slide_out_right = 0x7f040022;

        public static final int slide_right_in = 0x7f040024;

        public static final int slide_right_out = 0x7f040025;

        public static final int umeng_fb_slide_in_from_left = 0x7f040028;

        public static final int umeng_fb_slide_in_from_right = 0x7f040029;

        public static final int umeng_fb_slide_out_from_left = 0x7f04002a;

        public static final int umeng_fb_slide_out_from_right = 0x7f04002b;

        public static final int zoom_in_center = 0x7f04002c;

        public static final int zoom_out_center = 0x7f04002d;
    }

    /**
     * Resource type : attr
     * 
     */
    public static final class attr {
        public static final int activeColor = 0x7f010001;
        public static final int activeRadius = 0x7f010009;
        public static final int activeType = 0x7f010007;
        public static final int circleSeparation = 0x7f010008;
        public static final int click_remove_id = 0x7f01001a;
        public static final int collapsed_height = 0x7f01000a;
        public static final int drag_enabled = 0x7f010014;
        public static final int drag_handle_id = 0x7f010018;
        public static final int drag_scroll_start = 0x7f01000b;
        public static final int drag_start_mode = 0x7f010017;
        public static final int drop_animation_duration = 0x7f010013;
        public static final int fadeOut = 0x7f010005;
        public static final int fling_handle_id = 0x7f010019;
        public static final int float_alpha = 0x7f010010;
        public static final int float_background_color = 0x7f01000d;
        public static final int inactiveColor = 0x7f010002;
        public static final int inactiveType = 0x7f010006;
        public static final int max_drag_scroll_speed = 0x7f01000c;
        public static final int remove_animation_duration = 0x7f010012;
        public static final int remove_enabled = 0x7f010016;
        public static final int remove_mode = 0x7f01000e;
        public static final int sidebuffer = 0x7f010000;
        public static final int slide_shuffle_speed = 0x7f010011;
        public static final int sort_enabled = 0x7f010015;
        public static final int track_drag_sort = 0x7f01000f;
        public static final int use_default_controller = 0x7f01001b;
        public static final int vf_centered = 0x7f010004;
        public static final int vf_radius = 0x7f010003;
    }

    /* Class containing color resources */
    public static final class color {
        public static final int act__default_color = 0x7f080000;
        public static final int black = 0x7f080002;
        public static final int blue = 0x7f080003;
        public static final int darkgrey = 0x7f080005;
        public static final int grey = 0x7f080004;
        public static final int lightgrey = 0x7f080007;
        public static final int lightransparent = 0x7f080009;
        public static final int navpage = 0x7f08000b;
        public static final int semitransparent = 0x7f080008;
        public static final int toasterro = 0x7f080006;
        public static final int transparent = 0x7f08000a;
        public static final int white = 0x7f080001;

        public static final int mm_actbtn_text = 0x7f0800d7;

        public static final int mm_btn_text = 0x7f0800d8;

        public static final int mm_style_one_btn_text = 0x7f0800d9;

        public static final int mm_style_two_btn_text = 0x7f0800da;
        public static final int ql_alert_text_color = 0x7f08000c;
    }

    /* Class containing dimen resources */
    public static final class dimen {
        public static final int LargeTextSize = 0x7f0a0000;
        public static final int TitleTextSize = 0x7f0a0001;
        public static final int ql_alert_text_size = 0x7f0a0002;
    }

    /**
     * Class containing drawable resources
     * 
     */
    public static final class drawable {
        public static final int act__back_bg = 0x7f020002;

        public static final int ql_alert_dialog_button = 0x7f0200a2;

        public static final int act__back_default = 0x7f020003;

        public static final int act__back_press = 0x7f020004;

        public static final int act__background = 0x7f020005;

        public static final int btn_style_alert_dialog_background = 0x7f020020;

        public static final int btn_style_alert_dialog_button = 0x7f020021;

        public static final int btn_style_alert_dialog_button_normal = 0x7f020022;

        public static final int btn_style_alert_dialog_button_pressed = 0x7f020023;

        public static final int btn_style_alert_dialog_cancel = 0x7f020024;

        public static final int btn_style_alert_dialog_cancel_normal = 0x7f020025;

        public static final int btn_style_alert_dialog_special = 0x7f020026;

        public static final int btn_style_alert_dialog_special_normal = 0x7f020027;

        public static final int btn_style_alert_dialog_special_pressed = 0x7f020028;

        public static final int btn_style_one = 0x7f020029;

        public static final int btn_style_one_disabled = 0x7f02002a;

        public static final int btn_style_one_focused = 0x7f02002b;

        public static final int btn_style_one_normal = 0x7f02002c;

        public static final int btn_style_one_pressed = 0x7f02002d;

        public static final int getcheckcode = 0x7f020056;

        public static final int getcheckcode_down = 0x7f020057;

        public static final int ic_dialog_alert = 0x7f02005d;

        public static final int ic_dialog_long_click = 0x7f02005e;

        public static final int imid__btn_pressed = 0x7f020060;

        public static final int imid__btn_unpressed = 0x7f020061;

        public static final int imid__frame = 0x7f020062;

        public static final int imid__mask = 0x7f020063;

        public static final int main_title_bg = 0x7f020087;

        public static final int mm_trans = 0x7f020090;

        public static final int no_photo = 0x7f020096;

        public static final int ql_alert_checkbox_addview = 0x7f02009c;

        public static final int ql_alert_checkbox_addview_n = 0x7f02009d;

        public static final int ql_alert_checkbox_addview_p = 0x7f02009e;

        public static final int ql_alert_checkbox_circle_selected = 0x7f02009f;

        public static final int ql_alert_checkbox_circle_selection = 0x7f0200a0;

        public static final int ql_alert_checkbox_circle_unselected = 0x7f0200a1;
        public static final int ql_alert_dialog_button_center = 0x7f0200a3;
        public static final int ql_alert_dialog_button_center_n = 0x7f0200a4;
        public static final int ql_alert_dialog_button_center_p = 0x7f0200a5;
        public static final int ql_alert_dialog_button_left = 0x7f0200a6;
        public static final int ql_alert_dialog_button_left_n = 0x7f0200a7;
        public static final int ql_alert_dialog_button_left_p = 0x7f0200a8;
        public static final int ql_alert_dialog_button_n = 0x7f0200a9;
        public static final int ql_alert_dialog_button_p = 0x7f0200aa;
        public static final int ql_alert_dialog_button_right = 0x7f0200ab;
        public static final int ql_alert_dialog_button_right_n = 0x7f0200ac;
        public static final int ql_alert_dialog_button_right_p = 0x7f0200ad;
        public static final int ql_alert_dialog_content_bg = 0x7f0200ae;

        public static final int ql_alert_dialog_content_full_bg = 0x7f0200af;
        public static final int ql_alert_dialog_divider = 0x7f0200b0;
        public static final int ql_alert_dialog_ic_info = 0x7f0200b1;
        public static final int ql_alert_dialog_ic_menu_generic = 0x7f0200b2;
        public static final int ql_alert_dialog_title_bg_green = 0x7f0200b3;
        public static final int ql_alert_listview_selected = 0x7f0200b4;
        public static final int ql_alert_listview_selected_default = 0x7f0200b5;
        public static final int ql_alert_listview_selected_press = 0x7f0200b6;
        public static final int ql_alert_loading_big = 0x7f0200b7;
        public static final int ql_alert_loading_img_big = 0x7f0200b8;
        public static final int ql_alert_loading_img_small = 0x7f0200b9;
        public static final int ql_alert_loading_small = 0x7f0200ba;
        public static final int ql_badge_ifaux = 0x7f0200bb;
        public static final int ql_loading = 0x7f0200bc;
        public static final int ql_pulltorefreshview_arrow = 0x7f0200bd;
        public static final int ql_pulltorefreshview_arrow_up = 0x7f0200be;
        public static final int ql_xlistview_arrow = 0x7f0200bf;

        public static final int round_image_selected = 0x7f0200d1;

        public static final int round_image_switcher_default = 0x7f0200d2;

        public static final int toast_frame = 0x7f0200f1;
    }

    /**
     * 公共资源Id（Resource type : id）
     * 
     */
    public static final class id {
        public static final int alertTitle = 0x7f0e00ec;

        public static final int base_bg = 0x7f0e00df;

        public static final int base_progressbar = 0x7f0e00e0;

        public static final int base_progress_txt = base_progressbar + 1;

        public static final int body = 0x7f0e00fa;

        public static final int button1 = 0x7f0e00f4;

        public static final int button2 = 0x7f0e00f6;

        public static final int button3 = 0x7f0e00f5;

        public static final int buttonPanel = 0x7f0e00f2;

        public static final int checkbox = 0x7f0e00cb;

        public static final int clickRemove = 0x7f0e0020;

        public static final int contentPanel = 0x7f0e00ee;

        public static final int content_list = 0x7f0e00ba;

        public static final int custom = 0x7f0e00f1;

        public static final int customPanel = 0x7f0e00f0;

        public static final int fill = 0x7f0e001e;

        public static final int flingRemove = 0x7f0e0021;

        public static final int icon = 0x7f0e00eb;

        public static final int info_wv = 0x7f0e0109;

        public static final int leftLayout = 0x7f0e0027;

        public static final int leftSpacer = 0x7f0e00f3;

        public static final int message = 0x7f0e00bf;

        public static final int onDown = 0x7f0e0022;

        public static final int onLongPress = 0x7f0e0023;

        public static final int onMove = 0x7f0e0024;

        public static final int parentPanel = 0x7f0e00e8;

        public static final int parentContent = 0x7f0e00ed;

        public static final int popup_layout = 0x7f0e00bb;

        public static final int popup_text = 0x7f0e00bc;

        public static final int primary = 0x7f0e00c8;

        public static final int progress = 0x7f0e00d7;

        public static final int progress_number = 0x7f0e00f9;

        public static final int progress_percent = 0x7f0e00f8;

        public static final int rightLayout = 0x7f0e0028;

        public static final int rightSpacer = 0x7f0e00f7;

        public static final int scrollView = 0x7f0e00ef;

        public static final int select_dialog_listview = 0x7f0e00fb;

        public static final int stroke = 0x7f0e001f;

        public static final int summary = 0x7f0e00c9;

        public static final int text1 = 0x7f0e0049;

        public static final int title = 0x7f0e00b8;

        public static final int title_template = 0x7f0e00ea;

        public static final int titleBackground = 0x7f0e0026;

        public static final int titlebar = 0x7f0e0029;

        public static final int topPanel = 0x7f0e00e9;

        public static final int widget_frame = 0x7f0e00ca;

        public static final int xlistview_footer_content = 0x7f0e00fc;

        public static final int xlistview_footer_hint_textview = 0x7f0e00fe;

        public static final int xlistview_footer_progressbar = 0x7f0e00fd;

        public static final int xlistview_header_arrow = 0x7f0e0103;

        public static final int xlistview_header_content = 0x7f0e00ff;

        public static final int xlistview_header_hint_textview = 0x7f0e0101;

        public static final int xlistview_header_progressbar = 0x7f0e0104;

        public static final int xlistview_header_text = 0x7f0e0100;

        public static final int xlistview_header_time = 0x7f0e0102;
    }

    /**
     * 各类布局资源（Resource type : layout）
     * 
     */
    public static final class layout {
        public static final int act__default = 0x7f030003;
        public static final int act__system = 0x7f030004;

        public static final int act_yy = 0x7f030006;

        public static final int alert_dialog_menu_layout = 0x7f030026;

        public static final int alert_dialog_menu_list_layout = 0x7f030027;

        public static final int alert_dialog_menu_list_layout_cancel = 0x7f030028;

        public static final int alert_dialog_menu_list_layout_special = 0x7f030029;

        public static final int alert_dialog_menu_list_layout_title = 0x7f03002a;

        public static final int imid__preference = 0x7f030030;

        public static final int imid__preference_widget_checkbox = 0x7f030031;

        public static final int loading_progress = 0x7f030039;

        /**
         * ql alert dialog layout
         */
        public static final int ql_alert_dialog = 0x7f03003f;

        public static final int ql_alert_dialog_progress = 0x7f030040;
        public static final int ql_alert_progress_dialog = 0x7f030041;

        public static final int ql_alert_select = 0x7f030042;

        /**
         * item layout
         */
        public static final int ql_alert_select_item = 0x7f030043;

        public static final int ql_alert_select_multichoice = 0x7f030044;
        public static final int ql_alert_select_singlechoice = 0x7f030045;
        public static final int ql_xlistview_footer = 0x7f030046;
        public static final int ql_xlistview_header = 0x7f030047;

        public static final int webalert = 0x7f03004c;
    }

    public static final class string {
        public static final int app_back = 0x7f0b0007;
        public static final int app_cancel = 0x7f0b0009;
        public static final int app_ok = 0x7f0b0008;
        public static final int image_to_max = 0x7f0b0006;
        public static final int ql_xlistview_footer_hint_normal = 0x7f0b0004;
        public static final int ql_xlistview_footer_hint_ready = 0x7f0b0005;
        public static final int ql_xlistview_header_hint_loading = 0x7f0b0002;
        public static final int ql_xlistview_header_hint_normal = 0x7f0b0000;
        public static final int ql_xlistview_header_hint_ready = 0x7f0b0001;
        public static final int ql_xlistview_header_last_time = 0x7f0b0003;
    }

    /**
     * 样式资源（Resource type : style）
     * 
     */
    public static final class style {
        public static final int act__theme = 0x7f090001;

        public static final int act__windowTitleBackgroundStyle = 0x7f090000;

        public static final int act_no_title_theme = 0x7f090002;

        public static final int Theme_Dialog_Alert = 0x7f09000d;

        public static final int DataSheetAnimation = 0x7f090011;

        public static final int MMButton = 0x7f09000e;

        public static final int MMLineActionButton = 0x7f090010;

        public static final int MMLineButton = 0x7f09000f;
        public static final int MMTheme_DataSheet = 0x7f090013;
        public static final int ql_alert_button = 0x7f090005;
        public static final int ql_alert_button_center = 0x7f090008;
        public static final int ql_alert_button_left = 0x7f090006;
        public static final int ql_alert_button_right = 0x7f090007;
        public static final int ql_alert_button_spacer = 0x7f090009;
        public static final int ql_alert_custom = 0x7f09000a;
        public static final int ql_alert_icon = 0x7f09000b;
        public static final int ql_alert_message = 0x7f090004;
        public static final int ql_alert_progress_message = 0x7f090003;
        public static final int ql_alert_title = 0x7f09000c;
        public static final int ql_loadingProgressBarAnimStyle = 0x7f090012;

    }

    /* Class containing styleable resources */
    public static final class styleable {
        public static final int CircleFlowIndicator_activeColor = 0x00000000;
        public static final int CircleFlowIndicator_activeRadius = 0x00000008;
        public static final int CircleFlowIndicator_activeType = 0x00000006;
        public static final int CircleFlowIndicator_circleSeparation = 0x00000007;
        public static final int CircleFlowIndicator_fadeOut = 0x00000004;
        public static final int CircleFlowIndicator_inactiveColor = 0x00000001;
        public static final int CircleFlowIndicator_inactiveType = 0x00000005;
        public static final int CircleFlowIndicator_vf_centered = 0x00000003;
        public static final int CircleFlowIndicator_vf_radius = 0x00000002;

        public static final int DragSortListView_click_remove_id = 0x00000010;
        public static final int DragSortListView_collapsed_height = 0x00000000;
        public static final int DragSortListView_drag_enabled = 0x0000000a;
        public static final int DragSortListView_drag_handle_id = 0x0000000e;
        public static final int DragSortListView_drag_scroll_start = 0x00000001;
        public static final int DragSortListView_drag_start_mode = 0x0000000d;
        public static final int DragSortListView_drop_animation_duration = 0x00000009;
        public static final int DragSortListView_fling_handle_id = 0x0000000f;
        public static final int DragSortListView_float_alpha = 0x00000006;
        public static final int DragSortListView_float_background_color = 0x00000003;
        public static final int DragSortListView_max_drag_scroll_speed = 0x00000002;
        public static final int DragSortListView_remove_animation_duration = 0x00000008;
        public static final int DragSortListView_remove_enabled = 0x0000000c;
        public static final int DragSortListView_remove_mode = 0x00000004;
        public static final int DragSortListView_slide_shuffle_speed = 0x00000007;
        public static final int DragSortListView_sort_enabled = 0x0000000b;
        public static final int DragSortListView_track_drag_sort = 0x00000005;
        public static final int DragSortListView_use_default_controller = 0x00000011;

        public static final int[] DragSortListView;
        public static final int ViewFlow_sidebuffer = 0x00000000;

        public static final int[] ViewFlow;

        static {
            DragSortListView = new int[] { 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
                    0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
                    0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b };

            ViewFlow = new int[] { 0x7f010000 };
        }

        public static final int[] CircleFlowIndicator = { 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
    }
}
