// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the login session.
// Nobody is signed in unless a test calls setTestUser, so opening a session ends in
// CLOSED_LOGIN_FAILED with a FacebookOperationCanceledException. Callbacks come later on the
// main looper, as the real service answers on the UI thread.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session {
	static final String TAG = "FacebookSession";

	private static Session activeSession;
	// callbacks of the UiLifecycleHelpers that are resumed: they follow the active session
	private static final List<StatusCallback> activeSessionCallbacks = new ArrayList<StatusCallback>();
	// the token this device keeps from its last login, until closeAndClearTokenInformation
	private static String cachedToken;
	private static final List<String> cachedPermissions = new ArrayList<String>();

	private final Context context;
	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private String userId;
	private String userName;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/**
	 * No application id is needed here; the Facebook SDK's constructor reads it from the manifest
	 * metadata and fails without one.
	 */
	public Session(Context context) {
		this.context = context;
	}

	/** Test hook: signs a user in to the stand-in service; a null id signs everybody out. */
	public static void setTestUser(String id, String name, String token) {
		GraphModel.signIn(id, name, token);
	}

	/** Test hook: a friend of the signed-in user (cleared when setTestUser changes the user). */
	public static void addTestFriend(String id, String name) {
		GraphModel.addFriend(id, name);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		if (session == activeSession)
			return;
		for (StatusCallback callback : activeSessionCallbacks) {
			if (activeSession != null)
				activeSession.removeCallback(callback);
			if (session != null)
				session.addCallback(callback);
		}
		activeSession = session;
	}

	/** Opens a session from the token kept by the last login; null when there is none or it no longer works. */
	public static Session openActiveSessionFromCache(Context context) {
		String[] user = GraphModel.currentUser();
		if (cachedToken == null || user == null || !cachedToken.equals(user[2])) {
			Log.d(TAG, "openActiveSessionFromCache: no usable cached token");
			return null;
		}
		Session session = new Session(context);
		session.signedIn(user, cachedPermissions);
		setActiveSession(session);
		session.changeState(SessionState.OPENED, null);
		return session;
	}

	static void addActiveSessionCallback(StatusCallback callback) {
		if (callback == null || activeSessionCallbacks.contains(callback))
			return;
		activeSessionCallbacks.add(callback);
		if (activeSession != null)
			activeSession.addCallback(callback);
	}

	static void removeActiveSessionCallback(StatusCallback callback) {
		activeSessionCallbacks.remove(callback);
		if (activeSession != null)
			activeSession.removeCallback(callback);
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * Any permission is accepted here; the Facebook SDK throws a FacebookException when a read
	 * open asks for a publish permission.
	 */
	public final void openForRead(OpenRequest request) {
		open(request, "read");
	}

	public final void openForPublish(OpenRequest request) {
		open(request, "publish");
	}

	public final void requestNewReadPermissions(NewPermissionsRequest request) {
		requestNewPermissions(request, "read");
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		requestNewPermissions(request, "publish");
	}

	public final void closeAndClearTokenInformation() {
		cachedToken = null;
		cachedPermissions.clear();
		signedOut();
		if (!isClosed())
			changeState(SessionState.CLOSED, null);
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public final SessionState getState() {
		return state;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	String getUserId() {
		return userId;
	}

	String getUserName() {
		return userName;
	}

	void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback))
			callbacks.add(callback);
	}

	void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void open(OpenRequest request, String kind) {
		if (state != SessionState.CREATED)
			throw new UnsupportedOperationException("Cannot open a session that is " + state);
		Log.d(TAG, "open for " + kind + " with permissions " + request.permissions);
		addCallback(request.callback);
		final List<String> asked = new ArrayList<String>(request.permissions);
		changeState(SessionState.OPENING, null);
		// the login screen answers later
		post(new Runnable() {
			public void run() {
				if (state != SessionState.OPENING)
					return;
				String[] user = GraphModel.currentUser();
				if (user == null) {
					failLogin("Log in canceled: nobody is signed in");
					return;
				}
				signedIn(user, asked);
				changeState(SessionState.OPENED, null);
			}
		});
	}

	/**
	 * When the session is not open or its user is signed out, this closes the session as
	 * CLOSED_LOGIN_FAILED with a cancellation; the Facebook SDK instead throws
	 * UnsupportedOperationException at once for a session that is not open, and leaves it open if
	 * the user declines.
	 */
	private void requestNewPermissions(NewPermissionsRequest request, String kind) {
		Log.d(TAG, "request new " + kind + " permissions " + request.permissions);
		addCallback(request.callback);
		final List<String> asked = new ArrayList<String>(request.permissions);
		post(new Runnable() {
			public void run() {
				if (!isOpened() || !GraphModel.isSignedIn(accessToken)) {
					failLogin("Permission request canceled: nobody is signed in");
					return;
				}
				for (String permission : asked)
					if (!permissions.contains(permission))
						permissions.add(permission);
				if (accessToken.equals(cachedToken)) {
					cachedPermissions.clear();
					cachedPermissions.addAll(permissions);
				}
				changeState(SessionState.OPENED_TOKEN_UPDATED, null);
			}
		});
	}

	private void signedIn(String[] user, List<String> granted) {
		userId = user[0];
		userName = user[1];
		accessToken = user[2];
		permissions.clear();
		permissions.addAll(granted);
		cachedToken = accessToken;
		cachedPermissions.clear();
		cachedPermissions.addAll(permissions);
	}

	private void signedOut() {
		userId = null;
		userName = null;
		accessToken = null;
		permissions.clear();
	}

	private void failLogin(String why) {
		signedOut();
		changeState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException(why));
	}

	// The state changes now; the callbacks hear of it on the main looper.
	private void changeState(final SessionState newState, final Exception exception) {
		Log.d(TAG, "state " + state + " -> " + newState + (exception != null ? " (" + exception.getMessage() + ")" : ""));
		state = newState;
		final List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
		post(new Runnable() {
			public void run() {
				for (StatusCallback callback : targets)
					callback.call(Session.this, newState, exception);
			}
		});
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", user:" + userId + ", permissions:" + permissions + "}";
	}

	public static final class OpenRequest {
		private final Activity activity;
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
			this.activity = activity;
		}

		public final OpenRequest setPermissions(String... permissions) {
			this.permissions = permissions == null ? new ArrayList<String>() : Arrays.asList(permissions);
			return this;
		}

		public final OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static final class NewPermissionsRequest {
		private final Activity activity;
		private final List<String> permissions;
		private StatusCallback callback;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.activity = activity;
			this.permissions = permissions == null ? new ArrayList<String>() : Arrays.asList(permissions);
		}

		public final NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}
}
