// Stand-in for the InMobi SDK's install tracker: it logs the install referrer it receives.
package com.inmobi.commons.analytics.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IMAdTrackerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("InMobi", intent.getAction() + " referrer " + intent.getStringExtra("referrer"));
	}
}
