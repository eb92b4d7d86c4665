// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the app events logger
// that AnalyticsManager finds by reflection. Each call logs what it is given; nothing is sent.
package com.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
	static final String TAG = "AppEventsLogger";

	private final String applicationId;

	private AppEventsLogger(String applicationId) {
		this.applicationId = applicationId;
	}

	/**
	 * A null applicationId stays null here; the Facebook SDK falls back to the application id in
	 * the app's manifest metadata.
	 */
	public static AppEventsLogger newLogger(Context context, String applicationId) {
		Log.d(TAG, "newLogger for app " + applicationId);
		return new AppEventsLogger(applicationId);
	}

	public static void activateApp(Context context, String applicationId) {
		Log.d(TAG, "activateApp " + applicationId);
	}

	public static void deactivateApp(Context context, String applicationId) {
		Log.d(TAG, "deactivateApp " + applicationId);
	}

	public void logEvent(String eventName) {
		Log.d(TAG, applicationId + " event " + eventName);
	}

	public void logEvent(String eventName, double valueToSum) {
		Log.d(TAG, applicationId + " event " + eventName + " value " + valueToSum);
	}

	public void logEvent(String eventName, Bundle parameters) {
		Log.d(TAG, applicationId + " event " + eventName + " " + parameters);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		Log.d(TAG, applicationId + " event " + eventName + " value " + valueToSum + " " + parameters);
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
		Log.d(TAG, applicationId + " purchase " + purchaseAmount + " " + currency);
	}

	public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
		Log.d(TAG, applicationId + " purchase " + purchaseAmount + " " + currency + " " + parameters);
	}
}
