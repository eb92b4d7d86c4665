package com.galvabex.android.sdk.android;

import android.app.Activity;
import android.content.Intent;

/**
 * Detects installed sharing apps by package name and sends shares to them; image and LINE and
 * Twitter shares are native.
 */
public class ShareUtils {
	public static boolean hasFacebook(Activity activity) {
		return AndroidHelper.isPkgInstalled(activity, "com.facebook.katana");
	}

	public static boolean hasLine(Activity activity) {
		return AndroidHelper.isPkgInstalled(activity, "jp.naver.line.android");
	}

	public static boolean hasWhatsapp(Activity activity) {
		return AndroidHelper.isPkgInstalled(activity, "com.whatsapp");
	}

	public static boolean hasTwitter(Activity activity) {
		return AndroidHelper.isPkgInstalled(activity, "com.twitter.android");
	}

	public static native void shareImageOnWhatsapp(Activity activity,
			String photoUri);

	/**
	 * The intent is pinned to the WhatsApp package, so callers should check hasWhatsapp first or
	 * startActivity may find no handler.
	 */
	public static void shareTextOnWhatsapp(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.whatsapp");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "Share with"));
	}

	public static native void shareImageOnLINE(Activity activity,
			String photoUri);

	public static native void shareTextOnLINE(Activity activity, String message);

	public static native void shareOnTwitter(Activity activity, String message,
			String photoUri);
}
