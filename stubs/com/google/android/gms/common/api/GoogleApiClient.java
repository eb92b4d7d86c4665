// Stand-in for Google Play services' GoogleApiClient (sign-in, Plus, Games). No account is signed
// in here: connect() answers onConnectionFailed with SIGN_IN_REQUIRED and no resolution. Only a
// test's own call to setTestPlayer makes connect() succeed, for that player.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private static final String TAG = "GoogleApiClient";

	private static String sPlayerId;
	private static String sPlayerName;

	/**
	 * Test hook: signs a player in for every client that connects from now on; a null id signs
	 * nobody in.
	 */
	public static synchronized void setTestPlayer(String id, String displayName) {
		sPlayerId = id;
		sPlayerName = id == null ? null : displayName;
	}

	private final List<String> mApis;
	private final List<Scope> mScopes;
	private final List<ConnectionCallbacks> mCallbacks;
	private final List<OnConnectionFailedListener> mFailedListeners;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mConnected;
	private int mAttempt;
	private String mPlayerId;
	private String mPlayerName;

	GoogleApiClient(Builder builder) {
		mApis = new ArrayList<String>(builder.mApis);
		mScopes = new ArrayList<Scope>(builder.mScopes);
		mCallbacks = new ArrayList<ConnectionCallbacks>(builder.mCallbacks);
		mFailedListeners = new ArrayList<OnConnectionFailedListener>(builder.mFailedListeners);
	}

	/**
	 * Answers on the main looper: onConnected(null) when a test player is set, otherwise
	 * onConnectionFailed. Nothing happens while already connected.
	 */
	public void connect() {
		if (mConnected)
			return;
		final int attempt = ++mAttempt;
		final String id;
		final String name;
		synchronized (GoogleApiClient.class) {
			id = sPlayerId;
			name = sPlayerName;
		}
		Log.d(TAG, "connect() apis=" + mApis + " scopes=" + mScopes + " player=" + id);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (attempt != mAttempt)
					return;
				if (id != null) {
					mConnected = true;
					mPlayerId = id;
					mPlayerName = name;
					for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(mCallbacks))
						callbacks.onConnected(null);
				} else {
					ConnectionResult result = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED);
					for (OnConnectionFailedListener listener : new ArrayList<OnConnectionFailedListener>(mFailedListeners))
						listener.onConnectionFailed(result);
				}
			}
		});
	}

	/**
	 * Also drops the answer of a connect() still waiting on the looper.
	 */
	public void disconnect() {
		mAttempt++;
		mConnected = false;
		mPlayerId = null;
		mPlayerName = null;
		Log.d(TAG, "disconnect() apis=" + mApis);
	}

	public boolean isConnected() {
		return mConnected;
	}

	/**
	 * Stand-in plumbing for Plus.PeopleApi (another package): the connected test player's id, or
	 * null when not connected.
	 */
	public String getTestPlayerId() {
		return mConnected ? mPlayerId : null;
	}

	public String getTestPlayerName() {
		return mConnected ? mPlayerName : null;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		final List<String> mApis = new ArrayList<String>();
		final List<Scope> mScopes = new ArrayList<Scope>();
		final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
		final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<OnConnectionFailedListener>();

		/**
		 * This stub ignores the context, which the library's builder uses to reach Google Play
		 * services.
		 */
		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListeners.add(listener);
			return this;
		}

		/**
		 * An API is named by its String constant (Plus.API, Games.API) in this stand-in.
		 */
		public Builder addApi(String api) {
			mApis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			mScopes.add(scope);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
