/*
 * Reads channel and sub-channel identifiers from the app's manifest meta-data and caches each in a
 * static field. It also holds a global debug flag and fixed cache path constants.
 */
package com.cm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

public class CMConfig {
	public static boolean DEBUG = false;

	private static String channel = null;
	private static String subchannel = null;

	private static final String STR_CHANNEL_NAME = "channel";
	private static final String STR_CHANNELVALUE_NAME = "channel_value";
	private static final String STR_SUB_CHANNEL_NAME = "sub_channel";
	private static final String STR_SUB_CHANNELVALUE_NAME = "sub_channel_value";

	public static final String ROOT_CACHE_PATH = "/baomihua";
	public static final String IMAGE_PATH = ROOT_CACHE_PATH + "/bmimage";
	public static final String GIF_IMAGE_PATH = ROOT_CACHE_PATH + "/gif";
	public static final String DEFAULT_JOKE_PATH = "defualt_joke.txt";
	
	/**
	 * Looks the value up on the first call and reuses the cached field afterwards. If the
	 * meta-data is missing or still holds the placeholder text channel_value, the result becomes
	 * "1". That fallback is cached too, so later calls skip the lookup.
	 */
	public static String getChannel(Context context) {
		if (TextUtils.isEmpty(channel)) {
			channel = getMetaValue(context, STR_CHANNEL_NAME);
		}

		if (TextUtils.isEmpty(channel) || STR_CHANNELVALUE_NAME.equals(channel)) {
			channel = "1";
		}

		return channel;
	}

	/**
	 * Uses the same lookup and fallback as getChannel, but for the sub_channel key and its
	 * sub_channel_value placeholder.
	 */
	public static String getSubChannel(Context context) {
		if (TextUtils.isEmpty(subchannel)) {
			subchannel = getMetaValue(context, STR_SUB_CHANNEL_NAME);
		}

		if (TextUtils.isEmpty(subchannel)
				|| STR_SUB_CHANNELVALUE_NAME.equals(subchannel)) {
			subchannel = "1";
		}

		return subchannel;
	}

	/**
	 * Returns null for a null context or key, a missing bundle or key, or a package that cannot be
	 * found. Any non-null value, numbers included, is turned into text with toString.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		String metaValue = null;
		Bundle metaData = null;
		if (context == null || metaKey == null) {
			return null;
		}

		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				if (null != metaData.get(metaKey)) {
					metaValue = metaData.get(metaKey).toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return metaValue;
	}

	public static void openLog(boolean open) {
		DEBUG = open;
	}

}
