package com.zennerel.channel.hundred;

/**
 * 自动生成的资源文件
 * @class R
 */
public final class R {
    /**
     * 布局资源文件
     * @class layout
     */
    public static final class layout {
        public static final int float_webview = 2131427503;
        public static final int float_webview_new = 2131427504;
        public static final int floating_menu = 2131427505;
        
    }

    /**
     * 控件资源文件
     * @class id
     */
    public static final class id {
        public static final int content_wrap = 2131231392;
        public static final int float_liearLayout = 2131231426;
        public static final int float_webview_new = 2131231427;
        public static final int floating_menu_div = 2131231429;
        
    }
}
