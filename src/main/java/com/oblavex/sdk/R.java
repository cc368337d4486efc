package com.oblavex.sdk;

public final class R {
    private R() {}

    public static final class style {
        private style() {}

        public static final int AppBaseTheme = 2131558405;
        public static final int AppTheme = 2131558406;
        public static final int MyDialog = 2131558584;
        public static final int MyDialogAnimation = 2131558585;
        public static final int MyPopup = 2131558586;
        public static final int MyPopupAnimation = 2131558587;
    }

    public static final class string {
        private string() {}

        public static final int action_settings = 2131492904;
        public static final int app_name = 2131492905;
        public static final int app_ver = 2131492906;
        public static final int btn_run = 2131492907;
        public static final int download = 2131492949;
        public static final int hello_world = 2131492951;
    }

    public static final class raw {
        private raw() {}

        public static final int reult_json = 2131427328;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_plugin = 2131296283;
        public static final int cross_banner_l = 2131296289;
        public static final int cross_banner_p = 2131296290;
        public static final int textinput = 2131296316;
    }

    public static final class id {
        private id() {}

        public static final int back = 2131165218;
        public static final int banner_layout = 2131165219;
        public static final int bg_common = 2131165221;
        public static final int bg_game = 2131165222;
        public static final int bg_layout = 2131165223;
        public static final int btn_down = 2131165227;
        public static final int cancel = 2131165230;
        public static final int common_bg = 2131165247;
        public static final int game_icon = 2131165263;
        public static final int game_image_view = 2131165264;
        public static final int game_lic = 2131165265;
        public static final int game_title = 2131165266;
        public static final int ibtn_close = 2131165269;
        public static final int ibtn_next = 2131165270;
        public static final int ibtn_prev = 2131165271;
        public static final int layout_download = 2131165281;
        public static final int layout_game_title = 2131165282;
        public static final int nav_layout = 2131165294;
        public static final int run = 2131165312;
        public static final int send = 2131165328;
        public static final int textbox = 2131165348;
    }

    public static final class drawable {
        private drawable() {}

        public static final int app_icon = 2131099731;
        public static final int app_icon_small = 2131099732;
        public static final int close = 2131099733;
        public static final int h_banner_bg = 2131099783;
        public static final int heightdown = 2131099784;
        public static final int ic_launcher = 2131099785;
        public static final int left = 2131099786;
        public static final int mybutton = 2131099796;
        public static final int next = 2131099797;
        public static final int prev = 2131099810;
        public static final int right = 2131099811;
        public static final int w_banner_bg = 2131099814;
        public static final int widthdown = 2131099815;
        public static final int oblavex = 2131099816;
        public static final int oblavex_icon = 2131099817;
        public static final int oblavex_w = 2131099818;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 2131034186;
        public static final int activity_vertical_margin = 2131034187;
    }

    public static final class color {
        private color() {}

        public static final int colorAccent = 2130968618;
        public static final int colorPrimary = 2130968619;
        public static final int colorPrimaryDark = 2130968620;
        public static final int gameSubject = 2130968660;
    }

    public static final class anim {
        private anim() {}

        public static final int fadein = 2130771978;
        public static final int fadeout = 2130771979;
        public static final int scale_strech = 2130771980;
        public static final int spin_ani = 2130771981;
    }
}
