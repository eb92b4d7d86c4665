// Stand-in for the InMobi SDK: it logs the property id it is started with and its log level.
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
	static final String TAG = "InMobi";

	public enum LOG_LEVEL {
		VERBOSE
	}

	public static void initialize(Activity activity, String propertyId) {
		Log.d(TAG, "initialize " + propertyId);
	}

	public static void setLogLevel(LOG_LEVEL level) {
		Log.d(TAG, "setLogLevel " + level);
	}
}
