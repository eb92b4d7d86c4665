// Stands in for Google Play's billing service interface (In-app Billing v3), the one IabHelper
// binds to. No billing service answers on this machine: a test that wants one subclasses Stub and
// has Robolectric hand it out for the bind intent.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	/**
	 * An in-process service: the binder is the service itself, nothing crosses a process.
	 */
	public static abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * The service behind a binder when it is a local IInAppBillingService, otherwise null.
		 */
		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder == null)
				return null;
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IInAppBillingService)
				return (IInAppBillingService) local;
			if (binder instanceof IInAppBillingService)
				return (IInAppBillingService) binder;
			// A remote binder gives null here; the AIDL-generated Stub wraps it in a Proxy
			// instead.
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
