package com.garmin.android.apps.gmobilext;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int garmin_icon=0x7f020000;
        public static final int garmin_logo_ln=0x7f020001;
        public static final int garmin_logo_po=0x7f020002;
        public static final int garmin_status_icon=0x7f020003;
    }
    public static final class id {
        public static final int dummy_list_view=0x7f050005;
        public static final int image=0x7f050001;
        public static final int invisible_text=0x7f050004;
        public static final int launch=0x7f050007;
        public static final int layout=0x7f050000;
        public static final int listview=0x7f050006;
        public static final int part1=0x7f050008;
        public static final int part2=0x7f050009;
        public static final int text=0x7f050003;
        public static final int title=0x7f050002;
        public static final int wi_display_text=0x7f05000a;
    }
    public static final class layout {
        public static final int custom_notification=0x7f030000;
        public static final int gmxt_main=0x7f030001;
        public static final int list_dialog=0x7f030002;
        public static final int padinfo_dlg=0x7f030003;
        public static final int sdinfo_dlg=0x7f030004;
        public static final int start_up_layout=0x7f030005;
        public static final int wi_display=0x7f030006;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int app_short_name=0x7f040001;
        public static final int app_short_name_native=0x7f040002;
        public static final int cancel=0x7f040008;
        public static final int ex_disp_info=0x7f04000d;
        public static final int gps_not_enabled=0x7f04000a;
        public static final int gps_setting=0x7f040009;
        public static final int initing=0x7f040004;
        public static final int notification_text=0x7f040006;
        public static final int notification_title=0x7f040005;
        public static final int ok=0x7f040007;
        public static final int padfone_only=0x7f04000b;
        public static final int sdcard_alert=0x7f04000c;
        public static final int sharedUserLabel=0x7f040003;
    }
}
