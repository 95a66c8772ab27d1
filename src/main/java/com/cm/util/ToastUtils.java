/*
 * Shows short or long toasts from a string resource id or from text. Each call builds and shows a
 * new Toast at once, so it must run on a thread with a Looper, usually the main one.
 */
package com.cm.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void toastShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void toastShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toastLong(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
	}

	public static void toastLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
