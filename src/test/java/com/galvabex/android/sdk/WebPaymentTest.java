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
import com.galvabex.android.sdk.model.Billing;
import com.galvabex.android.sdk.model.User;
import com.galvabex.android.sdk.widget.CachCardWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
	final List<String> heard = new ArrayList<>();

	/** A start, a guest login through the bridge, and what the billing callback hears kept. */
	FireflyService start() {
		AppHost.start();
		AppHost.await(() -> AppHost.server.served.contains("config"));
		AppHost.settle();
		MainActivity.SDKLogin();
		MainActivity.firefly.mSignInGuest.performClick();
		AppHost.await(User::isAuthSuccess);
		FireflyService firefly = MainActivity.firefly;
		firefly.callback = firefly.new Callback() {
			@Override
			public void onBillingFinished(Result result, Billing billing) {
				heard.add(result.getResponse() + " " + result.getMessage() + " " + billing.getProductId());
			}
		};
		return firefly;
	}

	static int served(String service) {
		return Collections.frequency(AppHost.server.served, service);
	}

	@Test
	public void showPassionUiOpensTheWebBillPageWithTheOrder() throws Exception {
		start();
		MainActivity.ShowPassionUI("s1", "r1", "gold", "extra");
		Intent intent = shadowOf(MainActivity.context).getNextStartedActivityForResult().intent;
		assertEquals(CachCardWebView.class.getName(), intent.getComponent().getClassName());
		Uri url = Uri.parse(intent.getStringExtra("url"));
		assertEquals("http://127.0.0.1:28765/files/webbill.html", url.buildUpon().clearQuery().toString());
		String query = "";
		for (String name : new String[] { "appId", "userName", "serverId", "gameRoleId", "productId", "udid", "locale" })
			query += url.getQueryParameter(name) + " ";
		assertEquals("ff_en " + User.current.getPpid() + " s1 r1  " + MainActivity.firefly.validateUDID(MainActivity.context) + " "
				+ Locale.getDefault() + " ", query);
		assertTrue(Http.http_get(url.toString()).contains("com_rodcell_toClose"));
	}

	@Test
	public void billCenterOrderGoesTheWayTheReplyNamesAndCancels() throws Exception {
		FireflyService firefly = start();
		firefly.doBilling("s1", "r1", "gold", "x", BillType.BillCenter);
		AppHost.await(() -> served("bill") == 1);
		AppHost.settle();
		JSONObject order = AppHost.server.orders.get(AppHost.server.orders.size() - 1);
		String fields = "";
		for (String name : new String[] { "appId", "userName", "serverId", "gameRoleId", "productId", "extraData" })
			fields += order.getString(name) + " ";
		assertEquals("ff_en " + User.current.getPpid() + " s1 r1 gold x ", fields);
		assertEquals("[]", heard.toString());

		firefly.resetAllowBilling();
		firefly.doBilling("s1", "r1", "gems", "x", BillType.BillCenter);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		assertFalse(progress.isShowing());
		assertEquals("[1 User canceled gems]", heard.toString());

		AppHost.server.docs = AppHost.docs();
		AppHost.write(AppHost.server.docs, "paychannels-ff_en.json", "{\"PAYPAL_EC\":\"PayPal\"}");
		heard.clear();
		firefly.resetAllowBilling();
		firefly.webBillIAB("s1", "r1", "gold", "x");
		AppHost.await(() -> heard.size() == 1);
		AppHost.settle();
		assertEquals("[-1 Unsupported bill type gold]", heard.toString());
	}

	@Test
	public void channelListAndOrderChecker() throws Exception {
		start();
		MainActivity activity = MainActivity.context;
		AppHost.server.served.clear();
		assertEquals("{GOOGLE_IAP=Google Play, MYCARD_WEB=MyCard, PAYPAL_EC=PayPal}", new TreeMap<>(PayChannelList.getPayChannelList()).toString());

		JSONObject paid = MainActivity.firefly.getBillParams("s1", "r1", "gold"), unpaid = MainActivity.firefly.getBillParams("s1", "r1", "");
		SystemOrderChecker checker = new SystemOrderChecker(MainActivity.firefly.uiHandler, activity);
		checker.add(paid);
		checker.add(unpaid);
		checker.start();
		AppHost.await(() -> served("bill") == 2);
		checker.stop();
		File saved = new File(activity.getFilesDir(), "rodcell/rodcell_order");
		assertEquals(new JSONArray().put(unpaid).toString(), Http.readFile(saved));

		checker = new SystemOrderChecker(MainActivity.firefly.uiHandler, activity);
		assertFalse(saved.exists());
		checker.start();
		AppHost.await(() -> served("bill") == 3);
		checker.stop();
		assertEquals(new JSONArray().put(unpaid).toString(), Http.readFile(saved));
	}
}
