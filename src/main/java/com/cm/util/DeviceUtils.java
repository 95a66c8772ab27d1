/*
 * Static helpers that read screen metrics, build and package details, network type and memory
 * size. They also keep a generated device id and a shortcut-added flag in DataSharedPreferences.
 * Nothing is cached in fields; every call queries the system again, apart from the stored id and
 * flag.
 */
package com.cm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.UUID;

public class DeviceUtils {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;
	public static final int NETWORK_OTHER = 3;

	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String KEY_DID = "device_did";
	private static final String KEY_SHORTCUT = "shortcut_added";

	public static int getScreenWidth(Context context) {
		return getDisplayMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getDisplayMetrics(context).heightPixels;
	}

	public static int getDensityDpi(Context context) {
		return getDisplayMetrics(context).densityDpi;
	}

	private static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * A stable device id: md5 of the android id and serial, made once and kept in the prefs.
	 */
	public static synchronized String getDid(Context context) {
		// Synchronized together with the check-then-store below, so two threads in this process
		// cannot store different ids.
		DataSharedPreferences prefs = new DataSharedPreferences(context);
		String did = prefs.getString(KEY_DID);
		if (TextUtils.isEmpty(did)) {
			String androidId = getAndroidId(context);
			if (TextUtils.isEmpty(androidId)) {
				// With no Android id a random UUID is used, so the id then lasts only as long as
				// the stored preference.
				androidId = UUID.randomUUID().toString();
			}
			// Appending the serial and hashing gives a fixed-length 32-character hex id whatever
			// the inputs' lengths.
			did = StringUtils.md5(androidId + getAndroidSerial());
			prefs.putString(KEY_DID, did);
		}
		return did;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@SuppressWarnings("deprecation")
	public static String getAndroidSerial() {
		return Build.SERIAL;
	}

	/** The app's versionName. */
	public static String getAndroidVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** The app's versionCode. */
	@SuppressWarnings("deprecation")
	public static int getAndroidVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 0 no network, 1 Wi-Fi, 2 mobile, 3 any other connected network.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that is known but not connected counts as none. For example, a connected
		// mobile network gives 2, and a connected ethernet network gives 3.
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		switch (info.getType()) {
		case ConnectivityManager.TYPE_WIFI:
			return NETWORK_WIFI;
		case ConnectivityManager.TYPE_MOBILE:
			return NETWORK_MOBILE;
		default:
			return NETWORK_OTHER;
		}
	}

	public static String getAndroidBrand() {
		return Build.BRAND;
	}

	public static String getAndroidModel() {
		return Build.MODEL;
	}

	public static int getAndroidSDKLevel() {
		return Build.VERSION.SDK_INT;
	}

	/** Total memory in MB. */
	public static String getMemory(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return "0";
		}
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// totalMem is in bytes and the division truncates; for example, 3,221,225,472 bytes gives
		// "3072".
		return String.valueOf(mi.totalMem / (1024 * 1024));
	}

	/** True when an su binary is present. */
	public static boolean isRooted() {
		// Checks only these fixed locations for a file named su.
		String[] paths = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su" };
		for (String path : paths) {
			if (new File(path).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAddShortCut(Context context) {
		return new DataSharedPreferences(context).getBoolean(KEY_SHORTCUT, false);
	}

	/**
	 * Asks the launcher for a home-screen shortcut to the app's launcher activity, and remembers
	 * that it was added.
	 */
	@SuppressWarnings("deprecation")
	public static void addShortCut(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo ai = context.getApplicationInfo();
		Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
		// Falls back to a generic launcher intent when the package manager has no launch intent
		// for the app.
		if (launch == null) {
			launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(context.getPackageName());
		}

		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, String.valueOf(ai.loadLabel(pm)));
		// Asks the launcher not to add a second copy if the shortcut already exists.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, ai.icon));
		context.sendBroadcast(shortcut);

		// The flag is stored once the broadcast is sent; whether the launcher actually added the
		// shortcut is not known here.
		new DataSharedPreferences(context).putBoolean(KEY_SHORTCUT, true);
	}
}
