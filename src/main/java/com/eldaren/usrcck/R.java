package com.eldaren.usrcck;

/**
 * 资源管理类
 */
public final class R {
    private R() {}

    public static final class layout{
        private layout() {}
        public static int floating_menu; //浮窗布局文件id
        public static int float_webview;
        public static int float_webview_new;
    }

    public static final class drawable{
        private drawable(){}
        public static int newt_splash_portrait;
        public static int newt_splash_land;
    }

    public static final class id{
        private id() {}
        public static int floating_menu_div; //浮窗div id
        public static int float_liearLayout; //浮窗ll id
        public static int content_wrap;
        public static int float_webview_new;
    }
}
