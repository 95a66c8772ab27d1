/*
 * Each broadcast from the repeating alarm in PushMsgService reports service activity through
 * InfoC.
 */
package com.telrivio.baomi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cm.infoc.InfoC;

public class ServerAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		InfoC.getInstance().reportServiceActive((byte)0);
	}

}
