package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;
import com.galvabex.android.sdk.internal.BillType;
import com.galvabex.android.sdk.internal.Http;
import com.galvabex.android.sdk.internal.PayChannelList;
import com.galvabex.android.sdk.model.Billing;
import com.galvabex.android.sdk.model.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BillCenterTest {
	final List<String> heard = new ArrayList<>();

	FireflyService start(File docs) {
		AppHost.start(docs);
		AppHost.settle();
		User.current.setPpid("ppid-7");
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
	public void billCenterOrderGoesTheWayTheReplyNamesAndCancels() throws Exception {
		FireflyService firefly = start(AppHost.docs());
		firefly.doBilling("s1", "r1", "gold", "x", BillType.BillCenter);
		AppHost.await(() -> served("bill") == 1);
		AppHost.settle();
		JSONObject order = AppHost.server.orders.get(AppHost.server.orders.size() - 1);
		String fields = "";
		for (String name : new String[] { "appId", "userName", "serverId", "gameRoleId", "productId", "extraData" })
			fields += order.getString(name) + " ";
		assertEquals("ff_en ppid-7 s1 r1 gold x ", fields);
		assertEquals("[]", heard.toString());

		firefly.resetAllowBilling();
		firefly.doBilling("s1", "r1", "gems", "x", BillType.BillCenter);
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		progress.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		assertFalse(progress.isShowing());
		assertEquals("[1 User canceled gems]", heard.toString());

		File docs = AppHost.docs();
		AppHost.write(docs, "paychannels-ff_en.json", "{\"PAYPAL_EC\":\"PayPal\"}");
		heard.clear();
		start(docs).webBillIAB("s1", "r1", "gold", "x");
		AppHost.await(() -> served("bill") == 1);
		AppHost.settle();
		assertEquals("[-1 Unsupported bill type gold]", heard.toString());
	}

	@Test
	public void channelListAndOrderChecker() throws Exception {
		MainActivity activity = AppHost.start();
		User.current.setPpid("ppid-7");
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
