/*
 * Wraps one private SharedPreferences file. Each put uses apply(), which updates the in-memory
 * values at once and writes to disk in the background, so a read straight after a put sees the new
 * value. getString defaults to null and getLong defaults to 0.
 */
package com.cm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file for the app's settings and caches.
 */
public class DataSharedPreferences {
	public static final String PREFS_NAME = "cm_data";

	private SharedPreferences mPrefs = null;

	public DataSharedPreferences(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void putInt(String key, int value) {
		mPrefs.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return mPrefs.getInt(key, defValue);
	}

	public void putString(String key, String value) {
		mPrefs.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return mPrefs.getString(key, null);
	}

	public void putBoolean(String key, boolean value) {
		mPrefs.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPrefs.getBoolean(key, defValue);
	}

	public void putLong(String key, long value) {
		mPrefs.edit().putLong(key, value).apply();
	}

	public long getLong(String key) {
		return mPrefs.getLong(key, 0);
	}
}
