package com.valtevik.android;

public final class R {
    private R() {}

    /** Declares color resource identifiers. */
    public static final class color {
        public static int bg_dark = 2131034145;
        public static int bg_panel = 2131034146;
        public static int blue_accent = 2131034147;
        public static int green_accent = 2131034208;
        public static int green_dim = 2131034209;
        public static int ic_launcher_background = 2131034212;
        public static int red_warn = 2131034877;
        public static int text_dim = 2131034890;
        public static int text_primary = 2131034891;
        public static int text_secondary = 2131034892;
        public static int white = 2131034895;

        private color() {}
    }

    /** Declares drawable resource identifiers. */
    public static final class drawable {
        public static int ic_back_small = 2131165319;
        public static int ic_gauges_only = 2131165328;
        public static int ic_gauges_only_off = 2131165329;
        public static int ic_launcher_foreground = 2131165331;
        public static int ic_more_small = 2131165335;

        private drawable() {}
    }

    /** Declares widget id resource identifiers. */
    public static final class id {
        public static int action_change_device = 2131230779;
        public static int action_copy_address = 2131230782;
        public static int action_open_browser = 2131230790;
        public static int action_reload = 2131230791;
        public static int btn_back = 2131230825;
        public static int btn_change = 2131230826;
        public static int btn_gauges = 2131230827;
        public static int btn_menu = 2131230828;
        public static int btn_open = 2131230829;
        public static int btn_retry = 2131230830;
        public static int btn_scan = 2131230831;
        public static int card_status = 2131230836;
        public static int cb_auto_open = 2131230838;
        public static int controls = 2131230865;
        public static int et_address = 2131230917;
        public static int et_password = 2131230918;
        public static int header = 2131230947;
        public static int layout_error = 2131230975;
        public static int progress = 2131231098;
        public static int recycler_devices = 2131231104;
        public static int root = 2131231111;
        public static int tv_detail = 2131231226;
        public static int tv_devices_header = 2131231227;
        public static int tv_error = 2131231228;
        public static int tv_header = 2131231229;
        public static int tv_logo = 2131231230;
        public static int tv_name = 2131231231;
        public static int tv_networks = 2131231232;
        public static int tv_status = 2131231233;
        public static int tv_subtitle = 2131231234;
        public static int web_view = 2131231251;

        private id() {}
    }

    /** Declares layout resource identifiers. */
    public static final class layout {
        public static int activity_device = 2131427356;
        public static int activity_main = 2131427357;
        public static int item_device = 2131427376;

        private layout() {}
    }

    /** Declares menu resource identifiers. */
    public static final class menu {
        public static int device_menu = 2131558400;

        private menu() {}
    }

    /** Declares mipmap resource identifiers. */
    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {}
    }

    /** Declares raw resource identifiers. */
    public static final class raw {
        public static int valtevik_root_ca_2026 = 2131755008;
        public static int valtevik_root_ca_rsa = 2131755009;

        private raw() {}
    }

    /** Declares string resource identifiers. */
    public static final class string {
        public static int app_name = 2131820572;
        public static int auto_open = 2131820574;
        public static int cancel = 2131820588;
        public static int copied = 2131820593;
        public static int device_detail = 2131820594;
        public static int device_error = 2131820595;
        public static int forget = 2131820601;
        public static int forget_title = 2131820602;
        public static int gauges_only = 2131820603;
        public static int hotspot_only_note = 2131820605;
        public static int known_devices = 2131820608;
        public static int logo = 2131820609;
        public static int manual_checking = 2131820626;
        public static int manual_failed = 2131820627;
        public static int manual_hint = 2131820628;
        public static int manual_open = 2131820629;
        public static int menu_change_device = 2131820652;
        public static int menu_copy_address = 2131820653;
        public static int menu_more = 2131820654;
        public static int menu_open_browser = 2131820655;
        public static int menu_reload = 2131820656;
        public static int networks_prefix = 2131820719;
        public static int no_network_short = 2131820720;
        public static int password_hint = 2131820721;
        public static int retry = 2131820727;
        public static int scan_checking_last = 2131820728;
        public static int scan_done_found = 2131820729;
        public static int scan_done_none = 2131820730;
        public static int scan_idle = 2131820731;
        public static int scan_no_network = 2131820732;
        public static int scan_progress = 2131820733;
        public static int scan_start = 2131820734;
        public static int scan_stop = 2131820735;
        public static int scan_stopped = 2131820736;
        public static int show_everything = 2131820741;
        public static int subtitle = 2131820745;
        public static int wide_sweep_note = 2131820746;

        private string() {}
    }

    /** Declares style resource identifiers. */
    public static final class style {
        public static int Theme_ValteVik = 2131886631;

        private style() {}
    }

    /** Declares xml resource identifiers. */
    public static final class xml {
        public static int network_security_config = 2132017152;

        private xml() {}
    }
}
