/*
 * Thin wrappers over android.util.Log under one tag; String.valueOf turns a null message into the
 * text "null".
 */
package com.cm.util;

import android.util.Log;

import com.cm.CMConfig;

/**
 * Logs only while CMConfig.DEBUG is on.
 */
public class LogUtils {
	public static final String TAG = "CM";

	public static void d(String msg) {
		if (CMConfig.DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void i(String msg) {
		if (CMConfig.DEBUG) {
			Log.i(TAG, String.valueOf(msg));
		}
	}

	public static void v(String msg) {
		if (CMConfig.DEBUG) {
			Log.v(TAG, String.valueOf(msg));
		}
	}
}
