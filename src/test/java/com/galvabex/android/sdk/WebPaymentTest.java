/*
 * Covers payments that go outside the Play purchase screen. ShowPassionUI opens the web bill page,
 * a BillCenter order is routed by the server's reply to Play billing or cancelled, and an
 * unsupported pay channel is refused. SystemOrderChecker polls the bill service for queued orders
 * and keeps only the unpaid ones on disk. start waits for the config reply before logging in, and
 * resetAllowBilling is called before each further bill so it may start.
 */
package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;
import com.galvabex.android.sdk.internal.BillType;
import com.galvabex.android.sdk.internal.Http;
import com.galvabex.android.sdk.internal.PayChannelList;
import com.galvabex.android.sdk.model.User;
import com.galvabex.android.sdk.widget.CachCardWebView;

import java.io.File;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebPaymentTest {
	/** A start with the remote config stored, and a guest login through the bridge. */
	static FireflyService start() {
		AppHost.start();
		AppHost.await(() -> AppHost.server.served.contains("config"));
		AppHost.settle();
		GooglePlayPayTest.login();
		return MainActivity.firefly;
	}

	/**
	 * Counts how many times the server has served the named service.
	 */
	static int served(String service) {
		return Collections.frequency(AppHost.server.served, service);
	}

	@Test
	public void showPassionUiOpensTheWebBillPageWithTheOrder() throws Exception {
		start();
		MainActivity.ShowPassionUI("s1", "r1", "gold", "extra");
		// The bill page opens for result in CachCardWebView, with its address in the "url" extra.
		Intent intent = shadowOf(MainActivity.context).getNextStartedActivityForResult().intent;
		assertEquals(CachCardWebView.class.getName(), intent.getComponent().getClassName());
		Uri url = Uri.parse(intent.getStringExtra("url"));
		assertEquals("http://127.0.0.1:28765/files/webbill.html", url.buildUpon().clearQuery().toString());
		String query = "";
		// Reads seven query parameters in order. productId is present but empty, which gives the
		// double space after r1, and locale is the default Locale.
		for (String name : new String[] { "appId", "userName", "serverId", "gameRoleId", "productId", "udid", "locale" })
			query += url.getQueryParameter(name) + " ";
		assertEquals("ff_en " + User.current.getPpid() + " s1 r1  " + MainActivity.firefly.validateUDID(MainActivity.context) + " "
				+ Locale.getDefault() + " ", query);
		// The served page contains the name of the bridge's close call.
		assertTrue(Http.http_get(url.toString()).contains("com_rodcell_toClose"));
	}

	@Test
	public void billCenterOrderGoesTheWayTheReplyNamesAndCancels() throws Exception {
		FireflyService firefly = start();
		GooglePlayPayTest.Seller seller = GooglePlayPayTest.Seller.bind();
		// The server's reply routes this order to Play, so the wait ends when Seller is asked to
		// buy "gold".
		firefly.doBilling("s1", "r1", "gold", "x", BillType.BillCenter);
		AppHost.await(() -> "gold".equals(seller.sku));
		// The last order received carries the app id, the ppid as userName, and the call's
		// arguments.
		JSONObject order = AppHost.server.orders.get(AppHost.server.orders.size() - 1);
		String fields = "";
		for (String name : new String[] { "appId", "userName", "serverId", "gameRoleId", "productId", "extraData" })
			fields += order.getString(name) + " ";
		assertEquals("ff_en " + User.current.getPpid() + " s1 r1 gold x ", fields);

		firefly.resetAllowBilling();
		firefly.doBilling("s1", "r1", "gems", "x", BillType.BillCenter);
		// The second bill shows a progress dialog. Back closes it, and the game hears "User
		// canceled".
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		assertFalse(progress.isShowing());
		assertEquals("[YXG_sdk_callback.SdkPayCallback(User canceled)]", GooglePlayPayTest.payMessages().toString());

		AppHost.server.docs = AppHost.docs();
		// With a channel list holding only PAYPAL_EC, webBillIAB answers "Unsupported bill type".
		AppHost.write(AppHost.server.docs, "paychannels-ff_en.json", "{\"PAYPAL_EC\":\"PayPal\"}");
		firefly.resetAllowBilling();
		firefly.webBillIAB("s1", "r1", "gold", "x");
		AppHost.await(() -> GooglePlayPayTest.payMessages().size() == 2);
		assertEquals("YXG_sdk_callback.SdkPayCallback(Unsupported bill type)", GooglePlayPayTest.payMessages().get(1));
	}

	@Test
	public void channelListAndOrderChecker() throws Exception {
		start();
		MainActivity activity = MainActivity.context;
		AppHost.server.served.clear();
		// Sorted, so the comparison does not depend on the map's order.
		assertEquals("{GOOGLE_IAP=Google Play, MYCARD_WEB=MyCard, PAYPAL_EC=PayPal}", new TreeMap<>(PayChannelList.getPayChannelList()).toString());

		// Bill params for "gold" and for an empty product. The checker drops the order the bill
		// service reports as paid and saves the other.
		JSONObject paid = MainActivity.firefly.getBillParams("s1", "r1", "gold"), unpaid = MainActivity.firefly.getBillParams("s1", "r1", "");
		SystemOrderChecker checker = new SystemOrderChecker(MainActivity.firefly.uiHandler, activity);
		checker.add(paid);
		checker.add(unpaid);
		checker.start();
		// One bill request for each queued order.
		AppHost.await(() -> served("bill") == 2);
		checker.stop();
		File saved = new File(activity.getFilesDir(), "rodcell/rodcell_order");
		assertEquals(new JSONArray().put(unpaid).toString(), Http.readFile(saved));

		checker = new SystemOrderChecker(MainActivity.firefly.uiHandler, activity);
		// Building a new checker removes the file, yet its start still polls the unpaid order once
		// and writes it back.
		assertFalse(saved.exists());
		checker.start();
		AppHost.await(() -> served("bill") == 3);
		checker.stop();
		assertEquals(new JSONArray().put(unpaid).toString(), Http.readFile(saved));
	}
}
