/*
 * Runs the Play in-app billing path end to end under Robolectric. The nested Seller is registered
 * as the service that the SDK's bind intent resolves to, a guest login supplies a ppid, and pay
 * drives MainActivity.Pay through the purchase screen's result back into the SDK. Seller's owned
 * list is the state shared between the SDK and the test: tests seed earlier purchases with own,
 * then check consumption with owns and the server's recorded iabOrders. Each pay waits MIN_REQUEST
 * first and compares pay callbacks before and after, so calls must stay sequential.
 */
package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;
import com.galvabex.android.sdk.iabutil.IabHelper;
import com.galvabex.android.sdk.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
	/** A Play billing service bound for the test: it sells any product the app does not own. */
	static class Seller extends IInAppBillingService.Stub {
		/**
		 * Each entry holds the token, the sku and the purchase JSON. The token is always "t" plus
		 * the order id, which is how consumePurchase and owns find an entry.
		 */
		final List<String[]> owned = new ArrayList<>(); // token, sku, purchase data
		/**
		 * These record the last getBuyIntent call, and paid reuses them, so paid only makes sense
		 * after the SDK has asked to buy.
		 */
		String sku, payload;

		/**
		 * Makes the package manager resolve the bind intent to a service, then has Robolectric
		 * hand this Seller back as the binder when the app binds that intent. Call it before the
		 * SDK tries to connect.
		 */
		static Seller bind() {
			Application app = RuntimeEnvironment.getApplication();
			Intent bind = new Intent(IabHelper.BIND_ACTION).setPackage(IabHelper.BIND_PACKAGE);
			ResolveInfo ri = new ResolveInfo();
			ri.serviceInfo = new ServiceInfo();
			ri.serviceInfo.packageName = IabHelper.BIND_PACKAGE;
			ri.serviceInfo.name = "com.android.vending.billing.InAppBillingService";
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, ri);
			Seller seller = new Seller();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name), seller);
			return seller;
		}

		public int isBillingSupported(int version, String pkg, String type) {
			return 0;
		}

		public Bundle getSkuDetails(int version, String pkg, String type, Bundle skus) {
			return null;
		}

		/**
		 * Answers code 7 with no buy intent when the sku is already owned: buying "gems" after
		 * own("GPA.60", "gems", ...) gives 7. Otherwise it answers an immutable PendingIntent and
		 * no response code key.
		 */
		public synchronized Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
			this.sku = sku;
			this.payload = payload;
			Bundle b = new Bundle();
			if (owned.stream().anyMatch(p -> p[1].equals(sku)))
				b.putInt(IabHelper.RESPONSE_CODE, 7);
			else
				b.putParcelable(IabHelper.RESPONSE_BUY_INTENT, PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
						new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
			return b;
		}

		/**
		 * Lists every owned entry in the three parallel lists, each with the same "signed"
		 * signature. The continuation token is ignored, so one answer holds everything.
		 */
		public synchronized Bundle getPurchases(int version, String pkg, String type, String token) {
			ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
			for (String[] p : owned) {
				skus.add(p[1]);
				data.add(p[2]);
				signatures.add("signed");
			}
			Bundle b = new Bundle();
			b.putStringArrayList(IabHelper.RESPONSE_INAPP_ITEM_LIST, skus);
			b.putStringArrayList(IabHelper.RESPONSE_INAPP_PURCHASE_DATA_LIST, data);
			b.putStringArrayList(IabHelper.RESPONSE_INAPP_SIGNATURE_LIST, signatures);
			return b;
		}

		/**
		 * Removes the entry with that token and answers 0, or 8 when nothing matched. Consuming
		 * "tGPA.61" twice gives 0 and then 8.
		 */
		public synchronized int consumePurchase(int version, String pkg, String token) {
			return owned.removeIf(p -> p[0].equals(token)) ? 0 : 8;
		}

		/**
		 * The purchaseToken is "t" + orderId, for example "tGPA.60". The entry is stored so that
		 * later getPurchases and getBuyIntent calls see it.
		 */
		synchronized String own(String orderId, String sku, String payload) {
			String data = new JSONObject(Map.of("orderId", orderId, "productId", sku, "purchaseToken", "t" + orderId,
					"developerPayload", payload)).toString();
			owned.add(new String[] { "t" + orderId, sku, data });
			return data;
		}

		synchronized boolean owns(String orderId) {
			return owned.stream().anyMatch(p -> p[0].equals("t" + orderId));
		}

		/** What Play answers once the buyer has paid for the product asked last. */
		Intent paid(String orderId) {
			// Stores the purchase as owned before answering, so owns turns false again only once
			// the SDK consumes it.
			return new Intent().putExtra(IabHelper.RESPONSE_CODE, 0).putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA, own(orderId, sku, payload))
					.putExtra(IabHelper.RESPONSE_INAPP_SIGNATURE, "signed");
		}
	}

	static List<String> payMessages() {
		List<String> heard = AppHost.unityMessages();
		// Keeps only the pay callbacks, in the order they were heard.
		heard.removeIf(m -> !m.contains("SdkPayCallback"));
		return heard;
	}

	/** The game logs in as a guest; returns the ppid. */
	static String login() {
		MainActivity.SDKLogin();
		MainActivity.firefly.mSignInGuest.performClick();
		// Waiting for isAuthSuccess makes sure User.current holds the new user before its ppid is
		// read.
		AppHost.await(() -> User.isAuthSuccess());
		return User.current.getPpid();
	}

	/** The game pays; Play shows its purchase screen and the buyer pays with this order id. */
	static void pay(MainActivity activity, Seller seller, String orderId) throws InterruptedException {
		Thread.sleep(MainActivity.firefly.MIN_REQUEST); // billing is refused within MIN_REQUEST ms of the last one
		// The count is taken before paying so that both waits below notice only the new callback.
		int heard = payMessages().size();
		MainActivity.Pay(3, "role-9", "gems", "extra");
		// The wait ends either when the purchase screen starts or when the SDK answers without
		// one, as it does when billing is refused.
		AppHost.await(() -> shadowOf(activity).getNextStartedActivityForResult() != null || payMessages().size() > heard);
		// Returns the buyer's payment as the result of the screen, under the SDK's request code.
		shadowOf(activity).callOnActivityResult(FireflyService.RC_REQUEST_IAB, Activity.RESULT_OK, seller.paid(orderId));
		AppHost.await(() -> payMessages().size() > heard);
	}

	@Test
	public void paysThroughGooglePlayOncePerOrder() throws Exception {
		MainActivity activity = AppHost.start();
		Seller seller = Seller.bind();
		String ppid = login();
		// Seeds an earlier, unconsumed purchase of the same sku. Because getBuyIntent would answer
		// 7 while it is owned, the pay below only works if the SDK consumes it first.
		seller.own("GPA.60", "gems", ppid + "|3|role-9");

		pay(activity, seller, "GPA.61");
		// The developer payload joins the ppid and the first two Pay arguments, here 3 and role-9,
		// with "|".
		assertEquals(ppid + "|3|role-9", seller.payload);
		assertFalse(seller.owns("GPA.60"));
		assertTrue(AppHost.server.iabOrders.containsKey("GPA.60"));
		assertEquals("[YXG_sdk_callback.SdkPayCallback(success)]", payMessages().toString());
		assertEquals(ppid, AppHost.server.iabOrders.get("GPA.61").getString("ppid"));
		assertFalse(seller.owns("GPA.61"));

		// The same order id paid again: the server reports a repeated order, the purchase stays
		// owned, and the SDK records it in mConsumeErrorList.
		pay(activity, seller, "GPA.61");
		assertEquals("YXG_sdk_callback.SdkPayCallback(Repeated order: GPA.61)", payMessages().get(1));
		assertTrue(seller.owns("GPA.61"));
		assertEquals("GPA.61", MainActivity.firefly.mConsumeErrorList.get(0).getOrderId());

		seller.own("GPA.62", "coins", ppid + "|3|role-9");
		// Sweeps the purchases still owned. GPA.62 is reported and consumed, while GPA.61, already
		// refused as repeated, stays owned.
		MainActivity.firefly.ConsumeGoogleIABOwnedPurchases();
		AppHost.await(() -> !seller.owns("GPA.62"));
		assertTrue(AppHost.server.iabOrders.containsKey("GPA.62"));
		assertTrue(seller.owns("GPA.61"));
	}

	@Test
	public void billsNothingBeforeLoginAndReportsMissingBilling() {
		AppHost.start();
		// Before login, Pay creates no pending bill and sends no callback.
		MainActivity.Pay(3, "role-9", "gems", "extra");
		AppHost.settle();
		assertNull(MainActivity.firefly.mPendingBill);
		assertEquals(0, payMessages().size());

		// No Seller is bound in this test, so after login the bind finds no billing service, the
		// pay fails with response 3, and the server's iab service is never called.
		login();
		MainActivity.Pay(3, "role-9", "gems", "extra");
		AppHost.await(() -> payMessages().size() > 0);
		assertEquals("[YXG_sdk_callback.SdkPayCallback(Billing service unavailable on device. (response 3: Billing unavailable))]",
				payMessages().toString());
		assertFalse(AppHost.server.served.contains("iab"));
	}
}
