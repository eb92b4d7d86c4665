// Stand-in for the Adjust SDK (install and event attribution): started with a config, it logs each
// event it is given; the install it reports is organic, as nothing here refers it.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
	static final String TAG = "Adjust";
	static AdjustConfig config;

	public static void onCreate(AdjustConfig adjustConfig) {
		config = adjustConfig;
		Log.d(TAG, "onCreate " + adjustConfig);
		// Called at once here; Adjust calls it later.
		if (adjustConfig.listener != null)
			adjustConfig.listener.onAttributionChanged(new AdjustAttribution("Organic"));
	}

	public static void trackEvent(AdjustEvent event) {
		Log.d(TAG, config == null ? "not started, dropped event " + event.eventToken : "trackEvent " + event.eventToken);
	}

	public static void onResume() {
		Log.d(TAG, "onResume");
	}

	public static void onPause() {
		Log.d(TAG, "onPause");
	}
}
