package com.galvabex.android.sdk.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.UUID;

/**
 * Device facts and the one shared progress dialog of the SDK.
 */
public class AndroidHelper {
	/**
	 * Zero-filled until init_gpsad_id runs, so the three getters below return 0 before that.
	 */
	static DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Only one dialog is tracked: showing a new one dismisses the previous one.
	 */
	static ProgressDialog progressDialog;

	/**
	 * Called once with the host activity when the SDK starts; keeps its display metrics.
	 */
	public static void init_gpsad_id(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public static int getWidthPixels() {
		return metrics.widthPixels;
	}

	public static int getHeightPixels() {
		return metrics.heightPixels;
	}

	public static float getDensity() {
		return metrics.density;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isFullScreen(Activity activity) {
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/**
	 * The device id, or null where the phone state may not be read.
	 */
	public static String getImei(Context context) {
		try {
			// Without the phone-state permission this throws SecurityException. Where
			// getSystemService gives null, the call fails too. Both cases end as null.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A UUID made on first use and kept as "openudid" in "openudid_prefs", where
	 * ZonOpenUDIDService reads it.
	 */
	public static String getAndroidUUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		String uuid = prefs.getString("openudid", null);
		// Made once and then reused. Clearing the app's data removes it, so a new id is made.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes before returning, so the id is stored before it is handed out.
			prefs.edit().putString("openudid", uuid).commit();
		}
		return uuid;
	}

	public static void showProgressDialog(Context context, String message) {
		// The old dialog is closed first; otherwise it would stay on screen with no reference left
		// to close it.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// Cleared even when the dialog was not showing, so the next call starts fresh.
		progressDialog = null;
	}

	public static boolean isMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isPkgInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
