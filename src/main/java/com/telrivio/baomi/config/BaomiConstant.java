/*
 * Holds the app's shared request endpoints and flags, and builds signed request URLs. getURL
 * appends the device's Android ID, serial and Unix time in seconds to a given URL. It then asks
 * getSign for a digest of the sorted query and appends that digest as the last parameter. The URL
 * must already carry a query so that the added '&' pairs join it.
 */
package com.telrivio.baomi.config;

import android.content.Context;
import android.util.Base64;

import com.cm.util.DeviceUtils;
import com.cm.util.StringUtils;

import java.util.Arrays;

public class BaomiConstant {
	public static final String DESCRIPTOR = "com.umeng.share";
	public static final String URL_HOST_TEST = "http://10.33.21.87/joke/appapi.php?";
	public static final String URL_HOST_OFFICAL = "http://joke.app.example/appapi.php?";
	/**
	 * Every URL_* endpoint below is built from this choice, so switching the host moves all of
	 * them at once.
	 */
	public static final String URL_HOST = URL_HOST_OFFICAL;
	public static final String URL_JOKE_LIST = URL_HOST + "c=joke&a=getList";
	public static final String URL_JOKE_DETAIL = URL_HOST + "c=joke&a=getDetail";
	public static final String URL_TABLIST = URL_HOST + "c=joke&a=tabList";
	public static final String URL_COMMENT_UP_DOWN = URL_HOST + "c=joke&a=attitude";
	public static final String MENU_URL = "http://203.0.113.10/app/api/getCate";
	public static final String URL_RANKING_COMMENT_UP = URL_HOST + "c=joke&a=topLike";
	public static final String URL_SETTING_APP_UPDATE_OFFICAL =
			"http://api.update.example/update/check_new_version.json?app_id=5";
	// 盒子测试服务器
	public static final String URL_SETTING_APP_UPDATE_TEST =
			"http://10.33.44.19:8080/update/check_new_version.json?app_id=8";
	public static final String URL_SETTING_APP_UPDATE = URL_SETTING_APP_UPDATE_OFFICAL;
	public static final String URL_SETTING_FEED_BACK = "http://m.feedback.example/app/api/feedBack?";
	public static final String SETTING_APP_REPORT = "http://apns.push.example/rpc/report/a_device";
	// 点击通知回报
	public static final String SETTING_APP_CALL_BACK_TASK = "http://apns.push.example/rpc/callback/task";
	// 盒子正式签名key
	public static final String SIGN_KEY_OFFICAL = "SIGN_KEY_PLACEHOLDER";
	// 盒子测试签名key
	public static final String SIGN_KEY_TEST = "SIGN_KEY_TEST_PLACEHOLDER";
	// 盒子签名key
	public static final String SIGN_KEY = SIGN_KEY_OFFICAL;
	/**
	 * Length cap, in chars, that JokeBean uses to cut its content preview.
	 */
	public static final int MAX_CONTENT_LEN = 230;
	public static final String PUSH_SETTING_ONOFF_ACTION = "com.telrivio.baomi.service.action";
	public static final String POPCORN = "popcorn";
	public static final String POPCORN_ = "popcorn_";
	public static final boolean INFOC_FORCE_REPORT = true;

	public static String getURL(Context context, String url) {
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		String androidId = DeviceUtils.getAndroidId(context);
		sb.append("&unique_id=").append(androidId);
		String androidSerial = DeviceUtils.getAndroidSerial();
		sb.append("&sn=").append(androidSerial);
		long time = System.currentTimeMillis() / 1000;
		sb.append("&time=").append(time);
		// The sign is taken over everything built so far, so the sign pair itself is not part of
		// the signed data.
		String sign = BaomiConstant.getSign(sb.toString(), SIGN_KEY);
		sb.append("&sign=").append(sign);
		return sb.toString();
	}

	/**
	 * Returns null if any step throws, for example on a key shorter than 3 chars or a Base64 text
	 * shorter than 7.
	 */
	private static String getSign(String datas, String key) {
		try {
			// With no '?', indexOf gives -1, so the whole string is taken as the query.
			String[] paramList = datas.substring(datas.indexOf("?") + 1).split("&");
			// Pairs are sorted as whole strings, so for a joke list call the order becomes
			// a=getList, c=joke, sn=…, time=…, unique_id=…, whatever order they were appended in.
			Arrays.sort(paramList);
			StringBuilder sb = new StringBuilder();
			int i = 0;
			while (i < paramList.length) {
				sb.append(paramList[i]);
				if (i < paramList.length - 1) {
					sb.append("&");
				}
				i++;
			}
			String encodestr = new String(Base64.encode(sb.toString().getBytes(), Base64.NO_WRAP));
			String md5 = StringUtils.md5(encodestr);
			// Second round: the first 3 key chars, the first digest and chars 2 to 6 of the Base64
			// text are joined and hashed again.
			md5 = key.substring(0, 3) + md5 + encodestr.substring(2, 7);
			md5 = StringUtils.md5(md5);
			return md5;
		} catch (Exception exception) {
			return null;
		}
	}
}
