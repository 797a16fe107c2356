package com.syvotix.lib_anti_hijack;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 2131624008;

        private string() {}
    }
}
