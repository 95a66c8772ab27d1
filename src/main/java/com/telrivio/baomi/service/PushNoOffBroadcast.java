/*
 * Stores the boolean "onoff" extra of the "com.telrivio.baomi.service.action" broadcast in the
 * static onoff flag. Broadcasts with other actions are ignored.
 */
package com.telrivio.baomi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushNoOffBroadcast extends BroadcastReceiver {

	String TAG = "PushNoOffBroadcast";
	/**
	 * Static, so it is true again whenever the process restarts.
	 */
	public	static boolean onoff = true; // 推送开关

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if ("com.telrivio.baomi.service.action".equals(action)) {
			onoff = intent.getExtras().getBoolean("onoff");
			Log.d(TAG, "onReceive-------------------------------");
			Log.d(TAG, "onoff-------------------------------" + onoff);
		}
	}

}
