package com.solbevia.core;

public final class R {
    public static final class drawable {
        public static final int ic_action_search = 0x7f02002a;
    }

    public static final class style {

        public static final int AppTheme = 0x7f050000;
    }
}
