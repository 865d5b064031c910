package com.welvidex.ftraknet;

public final class R {
	public static final class string {

		public static int app_name;

		static {
			app_name = com.welvidex.ftconsult.R.string.app_name;
		}
	}
}
