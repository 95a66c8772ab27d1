package com.cm.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class GsonUtils {
	private static final Gson GSON = new Gson();

	/**
	 * The object read from json; null for null, empty or unreadable input.
	 */
	public static <T> T getObj(String json, Class<T> cls) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return GSON.fromJson(json, cls);
		} catch (JsonParseException e) {
			LogUtils.d("GsonUtils ____" + e);
			return null;
		}
	}
}
