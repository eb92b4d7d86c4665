/*
 * Hard-codes the package names of four apps, used both by the install checks and to target the
 * share intents. Each share is an ACTION_SEND intent limited to one package and wrapped in a
 * chooser titled "Share with". send builds that intent for every case but WhatsApp text, which
 * builds the same intent inline.
 */
package com.galvabex.android.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Detects installed sharing apps by package name and sends shares to them.
 */
public class ShareUtils {
	/**
	 * None of the share methods below calls these checks, so nothing here stops a share to an app
	 * that is not installed.
	 */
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

	public static void shareImageOnWhatsapp(Activity activity,
			String photoUri) {
		send(activity, "com.whatsapp", null, photoUri);
	}

	public static void shareTextOnWhatsapp(Activity activity, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.setPackage("com.whatsapp");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "Share with"));
	}

	public static void shareImageOnLINE(Activity activity,
			String photoUri) {
		send(activity, "jp.naver.line.android", null, photoUri);
	}

	public static void shareTextOnLINE(Activity activity, String message) {
		send(activity, "jp.naver.line.android", message, null);
	}

	public static void shareOnTwitter(Activity activity, String message,
			String photoUri) {
		send(activity, "com.twitter.android", message, photoUri);
	}

	/**
	 * Sends the text and/or the image (by its uri) to the app's package through a chooser, like
	 * shareTextOnWhatsapp.
	 */
	private static void send(Activity activity, String pkg, String text, String photoUri) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType(photoUri == null ? "text/plain" : "image/*");
		intent.setPackage(pkg);
		if (text != null)
			intent.putExtra(Intent.EXTRA_TEXT, text);
		if (photoUri != null)
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(photoUri));
		activity.startActivity(Intent.createChooser(intent, "Share with"));
	}
}
