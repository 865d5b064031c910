package com.welvidex.ftcodec;

public final class R {
    public static final class string {
        public static int app_name = com.welvidex.ftconsult.R.string.app_name;
    }

}
