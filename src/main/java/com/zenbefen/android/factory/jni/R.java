package com.zenbefen.android.factory.jni;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020499;
    }
    public static final class layout {
        public static final int activity_main = 0x7f04002a;
    }
    public static final class string {
        public static final int app_name = 0x7f0a0036;
        public static final int hello_world = 0x7f0a0877;
        public static final int title_activity_main = 0x7f0a095e;
    }
    public static final class style {
        /** Base application theme. */
        public static final int AppBaseTheme = 0x7f0e0021;
        /** Application theme. */
        public static final int AppTheme = 0x7f0e0022;
    }
}
