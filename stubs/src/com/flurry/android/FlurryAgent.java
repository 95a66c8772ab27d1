// Stand-in for the Flurry analytics SDK's FlurryAgent (not served by any registry): sessions and
// logged events are kept in memory and written to the log; nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";
	private static final List<Context> sSessions = new ArrayList<Context>();
	private static final List<String> sEvents = new ArrayList<String>();

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		sSessions.add(context);
		Log.i(TAG, "session start (" + sSessions.size() + " open)");
	}

	public static synchronized void onEndSession(Context context) {
		sSessions.remove(context);
		if (sSessions.isEmpty()) {
			// the last session's events would be sent now; here they are dropped
			sEvents.clear();
		}
		Log.i(TAG, "session end (" + sSessions.size() + " open)");
	}

	public static synchronized void logEvent(String eventId) {
		sEvents.add(eventId);
		Log.i(TAG, "event " + eventId);
	}
}
