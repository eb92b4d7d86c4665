// Stand-in for the Tapjoy SDK (pay-per-action): a connect with an app id and secret key succeeds,
// one without fails; once connected it logs each action marked complete.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {
	static final String TAG = "Tapjoy";
	static TapjoyConnect instance;

	final String appId;

	TapjoyConnect(String appId) {
		this.appId = appId;
	}

	/**
	 * This stub answers before returning, whereas the SDK answers after connecting over the
	 * network.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
		Log.d(TAG, "requestTapjoyConnect " + appId + " logging " + flags.get(TapjoyConnectFlag.ENABLE_LOGGING));
		if (appId == null || appId.isEmpty() || secretKey == null || secretKey.isEmpty()) {
			notifier.connectFail();
			return;
		}
		instance = new TapjoyConnect(appId);
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void actionComplete(String actionId) {
		Log.d(TAG, appId + " actionComplete " + actionId);
	}
}
