/*
 * Checks the share helpers' intents and the OpenUDID binder service. Each share starts a chooser
 * that wraps a SEND intent aimed at one app package. sent flattens the next started activity into
 * one string, so a whole intent is compared at once. The UDID test talks to the service's binder
 * directly with hand-built parcels.
 */
package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;
import com.galvabex.android.sdk.android.AndroidHelper;
import com.galvabex.android.sdk.android.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareAndUdidTest {
	static String sent(MainActivity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Missing parts print as "null": an image share has no text, and a text share has no
		// stream.
		return chooser.getAction() + " " + send.getAction() + " " + send.getPackage() + " " + send.getType()
				+ " " + send.getStringExtra(Intent.EXTRA_TEXT) + " " + send.getParcelableExtra(Intent.EXTRA_STREAM);
	}

	@Test
	public void eachShareSendsToItsApp() throws Exception {
		MainActivity activity = AppHost.start();
		ShareUtils.shareImageOnWhatsapp(MainActivity.context, "content://pics/1.png");
		assertEquals("android.intent.action.CHOOSER android.intent.action.SEND com.whatsapp image/* null content://pics/1.png", sent(activity));
		ShareUtils.shareImageOnLINE(MainActivity.context, "content://pics/2.png");
		assertEquals("android.intent.action.CHOOSER android.intent.action.SEND jp.naver.line.android image/* null content://pics/2.png", sent(activity));
		ShareUtils.shareTextOnLINE(MainActivity.context, "hi");
		assertEquals("android.intent.action.CHOOSER android.intent.action.SEND jp.naver.line.android text/plain hi null", sent(activity));
		ShareUtils.shareOnTwitter(MainActivity.context, "look", "content://pics/3.png");
		assertEquals("android.intent.action.CHOOSER android.intent.action.SEND com.twitter.android image/* look content://pics/3.png", sent(activity));
	}

	/**
	 * Sends transaction 1 with the int 42. The reply must echo 42 first, then carry a string,
	 * which is returned.
	 */
	static String ask(IBinder binder) throws Exception {
		Parcel data = Parcel.obtain(), reply = Parcel.obtain();
		data.writeInt(42);
		binder.transact(1, data, reply, 0);
		assertEquals(42, reply.readInt());
		return reply.readString();
	}

	@Test
	public void udidServiceAnswersTheStoredOpenudid() throws Exception {
		ZonOpenUDIDService service = Robolectric.buildService(ZonOpenUDIDService.class).create().get();
		IBinder binder = service.onBind(new Intent("org.OpenUDID.GETUDID"));
		// The first request answers null, and the next answers getAndroidUUID's value for the
		// service.
		assertNull(ask(binder));
		assertEquals(AndroidHelper.getAndroidUUID(service), ask(binder));
	}
}
