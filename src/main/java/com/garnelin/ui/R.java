package com.garnelin.ui;

public final class R {
    public static final class anim {
        public static final int ui_dialog_bottom_in = 0x7f01001b;
        public static final int ui_dialog_bottom_out = 0x7f01001c;
        public static final int ui_dialog_center_in = 0x7f01001d;
        public static final int ui_dialog_center_out = 0x7f01001e;
        public static final int ui_dialog_start_in = 0x7f01001f;
        public static final int ui_dialog_start_out = 0x7f010020;
        public static final int ui_dialog_top_in = 0x7f010021;
        public static final int ui_dialog_top_out = 0x7f010022;
    }
    public static final class attr {
        public static final int borderWidth = 0x7f030204;
        public static final int codeCount = 0x7f030246;
        public static final int spacing = 0x7f03038b;
        public static final int textSize = 0x7f0301ae;
        public static final int viewHeight = 0x7f030404;
    }
    public static final class dimen {
        public static final int ui_default_button_height = 0x7f06007f;
        public static final int ui_default_button_width = 0x7f060080;
        public static final int ui_default_input_layout_height = 0x7f060081;
        public static final int ui_default_text_size = 0x7f060082;
        public static final int ui_default_title_text_size = 0x7f060083;
    }
    public static final class drawable {
        public static final int ui_anim_loading = 0x7f07018a;
        public static final int ui_bg_rc_solid_white = 0x7f07018b;
        public static final int ui_loading_0 = 0x7f07018c;
        public static final int ui_loading_1 = 0x7f07018d;
        public static final int ui_loading_2 = 0x7f07018e;
        public static final int ui_loading_3 = 0x7f07018f;
        public static final int ui_loading_4 = 0x7f070190;
        public static final int ui_loading_5 = 0x7f070191;
        public static final int ui_loading_6 = 0x7f070192;
        public static final int ui_loading_7 = 0x7f070193;
    }
    public static final class id {
        public static final int ui_loading_img = 0x7f080239;
        public static final int ui_loading_tv = 0x7f08023a;
    }
    public static final class layout {
        public static final int ui_dialog_loading = 0x7f0b0091;
    }
    public static final class style {
        public static final int UiDialogBottomAnim = 0x7f0e0115;
        public static final int UiDialogCenterAnim = 0x7f0e0116;
        public static final int UiDialogStartAnim = 0x7f0e0117;
        public static final int UiDialogTheme = 0x7f0e0118;
        public static final int UiDialogTopAnim = 0x7f0e0119;
    }
    public static final class styleable {
        public static final int[] SmsCodeView = {0x7f0301ae, 0x7f030204, 0x7f030246, 0x7f03038b, 0x7f030404};
        public static final int SmsCodeView_borderWidth = 1;
        public static final int SmsCodeView_codeCount = 2;
        public static final int SmsCodeView_spacing = 3;
        public static final int SmsCodeView_textSize = 0;
        public static final int SmsCodeView_viewHeight = 4;
    }
}
