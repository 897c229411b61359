package com.sdk.author;

public final class R {

    public static final class color {
        public static final int author_black = 0x7f050068;

        public static final int author_gray = 0x7f050069;

        public static final int author_transparent_black = 0x7f05006a;

        public static final int author_white = 0x7f05006b;
    }

    public static final class drawable {
        public static final int author_bg_rc_gradient_theme_15 = 0x7f0701a6;

        public static final int author_bg_rc_gradient_theme_30 = 0x7f0701a7;

        public static final int author_bg_rc_solid_white_s1_gray_15 = 0x7f0701a8;

        public static final int author_bg_rc_solid_white_s1_gray_30 = 0x7f0701a9;

        public static final int author_circle_rc_solid_black_s1_black_10 = 0x7f0701aa;

        public static final int author_close = 0x7f0701ab;

        public static final int author_dialog_bg = 0x7f0701ac;
    }

    public static final class id {
        public static final int author_agree_btn = 0x7f080286;

        public static final int author_channel_img = 0x7f080287;

        public static final int author_consider_btn = 0x7f080288;

        public static final int author_content_tv = 0x7f080289;

        public static final int author_disagree_btn = 0x7f08028a;

        public static final int author_exit_btn = 0x7f08028b;

        public static final int author_frame_layout = 0x7f08028c;

        public static final int author_title_tv = 0x7f08028d;
    }

    public static final class layout {
        public static final int author_activity_splash = 0x7f0c009a;

        public static final int author_dialog_author = 0x7f0c009b;

        public static final int author_item_devices = 0x7f0c009c;

        public static final int author_item_storage = 0x7f0c009d;

        public static final int author_layout_frame_exit = 0x7f0c009e;

        public static final int author_layout_frame_pre_author = 0x7f0c009f;
    }
}
