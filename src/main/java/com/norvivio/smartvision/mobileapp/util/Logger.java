/*
 * Wraps android.util.Log so that debug, info and error lines are written only when
 * BuildConfig.DEBUG is true, and release builds log nothing.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.util.Log;

import com.norvivio.smartvision.mobileapp.BuildConfig;

/**
 * Log calls that only write in debug builds (BuildConfig.DEBUG).
 */
public class Logger {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG)
			Log.e(tag, msg);
	}
}
