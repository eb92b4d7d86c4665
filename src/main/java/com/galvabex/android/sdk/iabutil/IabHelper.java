/*
 * Wraps Google Play's In-app Billing v3 service behind a small state machine. startSetup binds to
 * the service, and mSetupDone turns true only once isBillingSupported answers OK.
 * launchPurchaseFlow, queryInventoryAsync and consumeAsync all need a helper that is set up and
 * not disposed, and each takes the single async slot through flagStartAsync. The slot is freed on
 * a failed launch, in handleActivityResult, or at the end of the background thread. Background
 * threads read a local copy of mService and post their results through mMainHandler, which drops
 * them after dispose. Codes of zero and above come from the service, negative ones from the
 * helper, and getResponseDesc maps both to text.
 */
package com.galvabex.android.sdk.iabutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Talks to Google Play's In-app Billing service (version 3, managed "inapp" items): binds to it,
 * lists owned purchases, starts a purchase and consumes purchases. Only one asynchronous operation
 * runs at a time; every listener is called on the main thread. Purchase signatures are not checked
 * here: the server checks them when a purchase is committed.
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	// Billing response codes
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE = 2;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	// The helper's own error codes
	public static final int IABHELPER_ERROR_BASE = -1000;
	/**
	 * The helper's codes count down from IABHELPER_ERROR_BASE, so -1001 maps to index 0 of
	 * HELPER_DESCS in getResponseDesc. A new code here needs a matching entry at the end of that
	 * array.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_MISSING_TOKEN = -1007;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;
	public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
	public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

	// Keys of the service's Bundles and of the purchase activity's result Intent
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	public static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	public static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	public static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	/**
	 * Present in a getPurchases Bundle when more owned items remain; queryPurchases passes it back
	 * to fetch the next page.
	 */
	public static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	public static final String BIND_PACKAGE = "com.android.vending";
	/**
	 * Passed to every service call, and setup checks isBillingSupported for this version.
	 */
	static final int API_VERSION = 3;

	/**
	 * Indexed directly by the billing response code 0..8, so the order must match the
	 * BILLING_RESPONSE_RESULT constants.
	 */
	private static final String[] BILLING_DESCS = { "OK", "User canceled", "Billing service unavailable",
			"Billing unavailable", "Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned" };
	/**
	 * Entry i describes helper code -1001 - i, so the order must match the IABHELPER constants.
	 */
	private static final String[] HELPER_DESCS = { "Remote exception", "Bad response received",
			"Purchase signature verification failed", "Send intent failed", "User cancelled", "Unknown purchase response",
			"Missing token", "Unknown error", "Subscriptions not available", "Invalid consumption attempt" };

	/**
	 * Set to the application context in the constructor, so the service binding does not hold on
	 * to whichever activity created the helper.
	 */
	Context mContext;
	String mPackageName;
	/** Kept for the caller's reference only; the server verifies purchase signatures. */
	String mBase64PublicKey;
	/**
	 * Set on connect and cleared on disconnect or dispose. Every operation copies it to a local
	 * first, because onServiceDisconnected may null it while a background thread is still using
	 * it.
	 */
	IInAppBillingService mService;
	/**
	 * Set only when bindService returned true, so dispose unbinds only a connection that was
	 * actually made.
	 */
	ServiceConnection mServiceConn;
	/**
	 * Carries results from the query and consume threads back to the main looper.
	 */
	final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * True only after isBillingSupported returned OK; checkSetupDone guards the public operations
	 * with it.
	 */
	boolean mSetupDone;
	/**
	 * Read in the service callback and in posted runnables to drop results that arrive after
	 * dispose. It is volatile so that a write on one thread is seen on the others.
	 */
	volatile boolean mDisposed;
	/**
	 * Guarded by the synchronized flagStartAsync and flagEndAsync; mAsyncOperation names the
	 * running operation for the exception message.
	 */
	boolean mAsyncInProgress;
	String mAsyncOperation = "";

	/** The request code of the purchase activity waiting for its result; -1 when none is. */
	int mRequestCode = -1;
	/**
	 * Paired with mRequestCode: both are set only once the purchase activity has started, and both
	 * are cleared together.
	 */
	OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mPackageName = mContext.getPackageName();
		mBase64PublicKey = base64PublicKey;
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		/**
		 * Results come in the same order as the purchases, so results.get(i) belongs to
		 * purchases.get(i).
		 */
		void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
	}

	/**
	 * Binds to the billing service and checks that it supports in-app items. The listener hears
	 * the result: at once when no service can be bound, else once the service has answered.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		checkNotDisposed();
		// mSetupDone becomes true only after a successful check, so after a failed setup this
		// guard lets startSetup run again.
		if (mSetupDone)
			throw new IllegalStateException("IabHelper is already set up.");
		Log.d(TAG, "Starting in-app billing setup.");
		ServiceConnection conn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// A connection that arrives after dispose is ignored, and the listener is not
				// called.
				if (mDisposed)
					return;
				// The generated AIDL asInterface returns null for a null binder, which the next
				// branch reports as billing unavailable.
				mService = IInAppBillingService.Stub.asInterface(binder);
				IabResult result;
				if (mService == null) {
					result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Bound service is not a billing service.");
				} else {
					try {
						// Any nonzero answer goes to the listener as it is, and mSetupDone stays
						// false.
						int response = mService.isBillingSupported(API_VERSION, mPackageName, ITEM_TYPE_INAPP);
						if (response == BILLING_RESPONSE_RESULT_OK) {
							mSetupDone = true;
							result = new IabResult(response, "Setup successful.");
						} else
							result = new IabResult(response, "Error checking for billing v3 support.");
					} catch (RemoteException e) {
						result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
					}
				}
				Log.d(TAG, "Setup finished: " + result);
				if (listener != null)
					listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.d(TAG, "Billing service disconnected.");
				// mSetupDone stays true here. Later operations find no service and report
				// IABHELPER_REMOTE_EXCEPTION: launchPurchaseFlow through its thrown
				// RemoteException, queryPurchases and consume directly.
				mService = null;
			}
		};

		Intent intent = new Intent(BIND_ACTION);
		// Limits the intent to the Play Store package, so only its billing service can answer it.
		intent.setPackage(BIND_PACKAGE);
		boolean bound = false;
		// A bind is attempted only when some service resolves. With an empty or null list, the
		// listener hears BILLING_UNAVAILABLE synchronously, before startSetup returns.
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(intent, 0);
		if (services != null && !services.isEmpty()) {
			try {
				bound = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
			} catch (SecurityException e) {
				Log.w(TAG, "Binding the billing service was refused.", e);
			}
		}
		if (bound) {
			mServiceConn = conn;
		} else if (listener != null) {
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	/**
	 * Unbinds from the billing service. The helper cannot be used afterwards, and listeners of
	 * operations still running are not called.
	 */
	public void dispose() {
		Log.d(TAG, "Disposing.");
		mSetupDone = false;
		// Set before unbinding, so a late onServiceConnected or a posted result is dropped.
		mDisposed = true;
		if (mServiceConn != null && mContext != null) {
			try {
				// unbindService throws IllegalArgumentException for a connection that is not
				// bound; that case is only logged.
				mContext.unbindService(mServiceConn);
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "Billing service was not bound.", e);
			}
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
		mRequestCode = -1;
	}

	/**
	 * Asks the billing service for the buy Intent of sku and starts it with requestCode; the
	 * Activity hands its result to handleActivityResult, which tells the listener.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		// Both checks run before the async slot is taken, so when one of them throws, the slot
		// stays free.
		checkNotDisposed();
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			Log.d(TAG, "Constructing buy intent for " + sku);
			IInAppBillingService service = mService;
			if (service == null)
				throw new RemoteException("Billing service disconnected");
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, mPackageName, sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCodeFromBundle(buyIntentBundle);
			PendingIntent pendingIntent = response == BILLING_RESPONSE_RESULT_OK ? buyIntentBundle.<PendingIntent> getParcelable(RESPONSE_BUY_INTENT) : null;
			if (response != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(response, "Unable to buy item");
			} else if (pendingIntent == null) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent in the billing service's answer");
			} else {
				// Stored before the activity starts so that handleActivityResult can match its
				// result. The async slot stays taken until then.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				// Returns without freeing the async slot; handleActivityResult frees it.
				return;
			}
		} catch (IntentSender.SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}
		Log.w(TAG, "Purchase of " + sku + " not started: " + result);
		// On failure, the pending state and the slot are cleared before the listener runs, so the
		// listener may start another operation.
		mRequestCode = -1;
		mPurchaseListener = null;
		flagEndAsync();
		if (listener != null)
			listener.onIabPurchaseFinished(result, null);
	}

	/**
	 * Hands over the result of the purchase activity. Returns false when requestCode is not that of
	 * the purchase waiting for its result; otherwise tells its listener and returns true.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A negative mRequestCode means no purchase is waiting. Example: after a launch with
		// 10001, a result for 10002 returns false and 10001 stays pending.
		if (mDisposed || mRequestCode < 0 || requestCode != mRequestCode)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the result is built and reported, so the listener can launch another
		// purchase.
		mRequestCode = -1;
		mPurchaseListener = null;
		flagEndAsync();

		IabResult result;
		Purchase purchase = null;
		// Cancellation is checked first, so it wins over any RESPONSE_CODE in the data.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		} else {
			// getExtras may be null, and getResponseCodeFromBundle then returns OK. In that case
			// the purchase data is also null, so the result is IABHELPER_UNKNOWN_ERROR.
			int response = getResponseCodeFromBundle(data.getExtras());
			String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				result = new IabResult(response, "Problem purchasing item.");
			} else if (purchaseData == null || signature == null) {
				result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
			} else {
				try {
					// Malformed purchase JSON gives IABHELPER_BAD_RESPONSE with a null purchase.
					purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, signature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		}
		Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		if (listener != null)
			listener.onIabPurchaseFinished(result, purchase);
		// True whenever the request code matched, even when the purchase failed.
		return true;
	}

	/**
	 * Lists the owned in-app purchases on a background thread; the listener gets the Inventory, or
	 * null with a failed result.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		checkNotDisposed();
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A fresh Inventory each time. On failure it is replaced by null, so the listener
				// never sees items from pages read before the error.
				Inventory inv = new Inventory();
				int response = queryPurchases(inv);
				final IabResult result;
				if (response == BILLING_RESPONSE_RESULT_OK) {
					result = new IabResult(response, "Inventory refresh successful.");
				} else {
					result = new IabResult(response, "Error refreshing inventory (querying owned items).");
					inv = null;
				}
				// Freed on the background thread before posting, so a new operation may start
				// before this listener runs.
				flagEndAsync();
				final Inventory inventory = inv;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Dropped after dispose, as is a null listener.
						if (!mDisposed && listener != null)
							listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}, "IabHelper-query").start();
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		// Wraps the single purchase so that both kinds of call share one code path.
		consumeAsyncInternal(Collections.singletonList(purchase), listener, null);
	}

	public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		// The list is copied, so later changes by the caller do not alter what is consumed or
		// handed back.
		consumeAsyncInternal(new ArrayList<Purchase>(purchases), null, listener);
	}

	void consumeAsyncInternal(final List<Purchase> purchases, final OnConsumeFinishedListener singleListener,
			final OnConsumeMultiFinishedListener multiListener) {
		checkNotDisposed();
		checkSetupDone("consume");
		flagStartAsync("consume");
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<IabResult> results = new ArrayList<IabResult>();
				// Purchases are consumed one at a time in list order, and a failure does not stop
				// the rest.
				for (Purchase purchase : purchases)
					results.add(consume(purchase));
				flagEndAsync();
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mDisposed)
							return;
						if (singleListener != null)
							singleListener.onConsumeFinished(purchases.get(0), results.get(0));
						if (multiListener != null)
							multiListener.onConsumeMultiFinished(purchases, results);
					}
				});
			}
		}, "IabHelper-consume").start();
	}

	/**
	 * Allows a new asynchronous operation to start even if the last one has not reported back.
	 */
	public synchronized void flagEndAsync() {
		// Clears the slot even when nothing was running; it logs only when an operation was
		// running.
		if (mAsyncInProgress)
			Log.d(TAG, "Ending async operation: " + mAsyncOperation);
		mAsyncInProgress = false;
		mAsyncOperation = "";
	}

	synchronized void flagStartAsync(String operation) {
		// A second start while one operation runs throws IllegalStateException, and the message
		// names the running operation.
		if (mAsyncInProgress)
			throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation ("
					+ mAsyncOperation + ") is in progress.");
		mAsyncInProgress = true;
		mAsyncOperation = operation;
		Log.d(TAG, "Starting async operation: " + operation);
	}

	void checkNotDisposed() {
		if (mDisposed)
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
	}

	void checkSetupDone(String operation) {
		if (!mSetupDone)
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}

	/**
	 * Fills inv page by page (following the continuation token) and returns the response code.
	 */
	int queryPurchases(Inventory inv) {
		IInAppBillingService service = mService;
		// With no service, it returns -1001 without calling anything.
		if (service == null)
			return IABHELPER_REMOTE_EXCEPTION;
		String continueToken = null;
		try {
			// The first call passes a null token; the loop goes on as long as the answer carries a
			// non-empty continuation token.
			do {
				Bundle owned = service.getPurchases(API_VERSION, mPackageName, ITEM_TYPE_INAPP, continueToken);
				int response = getResponseCodeFromBundle(owned);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					Log.w(TAG, "getPurchases() failed: " + getResponseDesc(response));
					return response;
				}
				ArrayList<String> skus = owned.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
				ArrayList<String> datas = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
				ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
				// The skus list must be present, but items are built from the data and signature
				// lists, and each sku is read from its purchase JSON.
				if (skus == null || datas == null || signatures == null || datas.size() != signatures.size()) {
					Log.w(TAG, "getPurchases() answered without matching item, data and signature lists.");
					return IABHELPER_BAD_RESPONSE;
				}
				for (int i = 0; i < datas.size(); i++) {
					Purchase purchase = new Purchase(ITEM_TYPE_INAPP, datas.get(i), signatures.get(i));
					// A purchase without a token is still added. consume later rejects it with
					// IABHELPER_MISSING_TOKEN.
					if (TextUtils.isEmpty(purchase.getToken()))
						Log.w(TAG, "Owned purchase without a token: " + purchase);
					// addPurchase keys by sku, so a later purchase with the same sku replaces the
					// earlier one.
					inv.addPurchase(purchase);
				}
				// Bundle.getString gives null when the key is absent, and TextUtils.isEmpty(null)
				// is true, which ends the loop.
				continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
			} while (!TextUtils.isEmpty(continueToken));
		} catch (RemoteException e) {
			return IABHELPER_REMOTE_EXCEPTION;
		} catch (JSONException e) {
			// A JSON error on any page fails the whole query.
			return IABHELPER_BAD_RESPONSE;
		}
		return BILLING_RESPONSE_RESULT_OK;
	}

	IabResult consume(Purchase purchase) {
		// Only "inapp" purchases are consumed; any other type returns -1010 without calling the
		// service.
		if (!ITEM_TYPE_INAPP.equals(purchase.getItemType()))
			return new IabResult(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
		String token = purchase.getToken();
		String sku = purchase.getSku();
		// Purchase keeps an empty string when the JSON has no token field, and that empty token
		// returns -1007 here.
		if (TextUtils.isEmpty(token))
			return new IabResult(IABHELPER_MISSING_TOKEN, "Purchase is missing a token for sku: " + sku);
		IInAppBillingService service = mService;
		if (service == null)
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Billing service disconnected while consuming sku " + sku);
		try {
			// The service's response code is returned as it is, with a success or error message.
			int response = service.consumePurchase(API_VERSION, mPackageName, token);
			if (response == BILLING_RESPONSE_RESULT_OK)
				return new IabResult(response, "Successful consume of sku " + sku);
			return new IabResult(response, "Error consuming sku " + sku);
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + sku);
		}
	}

	/**
	 * A missing RESPONSE_CODE means OK; it may come as an Integer or a Long.
	 */
	static int getResponseCodeFromBundle(Bundle b) {
		// A null bundle and a missing key both count as OK.
		Object o = b == null ? null : b.get(RESPONSE_CODE);
		if (o == null)
			return BILLING_RESPONSE_RESULT_OK;
		if (o instanceof Integer)
			return ((Integer) o).intValue();
		if (o instanceof Long)
			return (int) ((Long) o).longValue();
		Log.e(TAG, "Unexpected type for RESPONSE_CODE: " + o.getClass().getName());
		// Any other type counts as a bad response, -1002.
		return IABHELPER_BAD_RESPONSE;
	}

	/**
	 * A text for a billing response code (0..8) or one of the helper's own codes (-1001..-1010).
	 */
	public static String getResponseDesc(int code) {
		if (code >= 0 && code < BILLING_DESCS.length)
			return BILLING_DESCS[code];
		// Example: code -1003 gives index 2, "Purchase signature verification failed". Code -1011
		// gives 10, which is out of range, and code 9 gives -1010; both end as "Unknown response
		// code".
		int helper = IABHELPER_ERROR_BASE - 1 - code;
		if (helper >= 0 && helper < HELPER_DESCS.length)
			return HELPER_DESCS[helper];
		return "Unknown response code " + code;
	}
}
