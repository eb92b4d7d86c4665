/*
 * Checks three payment WebView activities. Each is opened with the "url" extra, its JavaScript
 * bridge registered as "android" is called directly, and the back key is fed to the WebView's key
 * listener. Success calls finish with result code 14. Cancel, error, and back without history
 * finish with RESULT_CANCELED.
 */
package com.galvabex.android.sdk.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PaymentPagesTest {
	static final String PAGE = "http://127.0.0.1:28765/files/webbill.html";

	static <T extends Activity> T open(Class<T> page, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("url", url);
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	static WebView web(Activity page) {
		// The page's WebView is the first child of the content view.
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	static Object bridge(Activity page) {
		return shadowOf(web(page)).getJavascriptInterface("android");
	}

	/** The back key, handed to the page's key listener as a WebView does (Robolectric's does not). */
	static void back(Activity page, boolean history) {
		shadowOf(web(page)).setCanGoBack(history);
		// The listener is read from View's private mListenerInfo and called directly. history sets
		// what canGoBack answers first.
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web(page), "mListenerInfo"), "mOnKeyListener");
		keys.onKey(web(page), KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void closed(Activity page, int resultCode) {
		// Runs queued main-looper work, so a finish posted by a bridge call has happened before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());
		assertEquals(resultCode, shadowOf(page).getResultCode());
	}

	@Test
	public void bridgesAndBackKeysOfThePages() {
		CachCardWebView cach = open(CachCardWebView.class, PAGE);
		// Back with history goes back once, and toGAME goes back again, which gives 2.
		back(cach, true);
		((CachCardJsBridge) bridge(cach)).com_rodcell_toGAME();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(web(cach)).getGoBackInvocations());
		((CachCardJsBridge) bridge(cach)).com_rodcell_disableKeyBack();
		shadowOf(Looper.getMainLooper()).idle();
		back(cach, false);
		assertFalse(cach.isFinishing());
		((CachCardJsBridge) bridge(cach)).com_rodcell_toClose();
		closed(cach, 14);
		cach = open(CachCardWebView.class, PAGE);
		// A fresh page closes on back when there is no history.
		back(cach, false);
		closed(cach, Activity.RESULT_CANCELED);

		PayMolWebView mol = open(PayMolWebView.class, PAGE);
		// PayMolWebView loads the given url directly.
		assertEquals(PAGE, shadowOf(web(mol)).getLastLoadedUrl());
		back(mol, true);
		assertEquals(1, shadowOf(web(mol)).getGoBackInvocations());
		((PayMolJsBridge) bridge(mol)).thailandCachCardSuccess("o1");
		closed(mol, 14);
		mol = open(PayMolWebView.class, PAGE);
		((PayMolJsBridge) bridge(mol)).thailandCachCardCancel("o2");
		closed(mol, Activity.RESULT_CANCELED);
		mol = open(PayMolWebView.class, PAGE);
		back(mol, false);
		closed(mol, Activity.RESULT_CANCELED);

		PaypalWebView paypal = open(PaypalWebView.class, PAGE);
		// PaypalWebView handles back like PayMolWebView: one goBack with history, and a cancelled
		// close without.
		back(paypal, true);
		assertEquals(1, shadowOf(web(paypal)).getGoBackInvocations());
		((PaypalJsBridge) bridge(paypal)).paypalSuccess("o3");
		closed(paypal, 14);
		paypal = open(PaypalWebView.class, PAGE);
		((PaypalJsBridge) bridge(paypal)).paypalError("o4");
		closed(paypal, Activity.RESULT_CANCELED);
		paypal = open(PaypalWebView.class, PAGE);
		back(paypal, false);
		closed(paypal, Activity.RESULT_CANCELED);
	}
}
