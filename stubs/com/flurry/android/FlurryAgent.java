// Stand-in for the Flurry analytics SDK: started with an API key, it logs each event and user id it
// is given.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	static final String TAG = "Flurry";
	static String apiKey;

	public static void setLogEnabled(boolean enabled) {
		Log.d(TAG, "setLogEnabled " + enabled);
	}

	public static void init(Context context, String key) {
		apiKey = key;
		Log.d(TAG, "init " + key);
	}

	public static void logEvent(String eventName) {
		Log.d(TAG, apiKey == null ? "not started, dropped event " + eventName : "logEvent " + eventName);
	}

	public static void setUserId(String userId) {
		Log.d(TAG, "setUserId " + userId);
	}
}
