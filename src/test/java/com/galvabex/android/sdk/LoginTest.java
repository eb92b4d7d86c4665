/*
 * Drives the SDK's login surfaces through the host app. It covers guest login, reuse of the saved
 * account and logout, the age dialog and config that gate the third-party buttons, the retry
 * dialog after a refused auth, and the Facebook and Google paths, including Play services'
 * approval screen. Helpers find views by their visible text and wait on the host's list of Unity
 * messages, so each step expects an exact message count. AppHost.start is called again partway
 * through tests, and the checks after it rely on stored account and preferences outliving that
 * restart.
 */
package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;
import com.galvabex.android.sdk.internal.Config;
import com.galvabex.android.sdk.model.User;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	static FireflyService f() {
		return MainActivity.firefly;
	}

	static String last() {
		List<String> heard = AppHost.unityMessages();
		// Gives "" when no message has been heard yet.
		return heard.isEmpty() ? "" : heard.get(heard.size() - 1);
	}

	/**
	 * Waits for an exact count, so each step must produce exactly one more message than the step
	 * before.
	 */
	static void awaitHeard(int count) {
		AppHost.await(() -> AppHost.unityMessages().size() == count);
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given text. A matching child
	 * is searched twice, once to test it and once to return it. Returns null when nothing matches,
	 * and click then throws NullPointerException.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (find(((ViewGroup) view).getChildAt(i), text) != null)
				return find(((ViewGroup) view).getChildAt(i), text);
		return null;
	}

	static void click(Dialog dialog, String text) {
		find(dialog.getWindow().getDecorView(), text).performClick();
	}

	@Test
	public void guestLoginIsSavedReusedAndLoggedOut() throws Exception {
		AppHost.start();
		MainActivity.SDKLogout();
		MainActivity.SDKLogin();
		assertEquals(View.VISIBLE, f().loginEntryView.getVisibility());
		f().mSignInGuest.performClick();
		awaitHeard(1);
		// The server keys its users by ppid. A guest account's thirdId is the device UDID and its
		// loginType is "4".
		JSONObject user = AppHost.server.users.get(User.current.getPpid());
		assertEquals(f().validateUDID(MainActivity.context), user.getString("thirdId"));
		assertEquals("4", user.getString("loginType"));
		assertTrue(last().startsWith("YXG_sdk_callback.SdkLoginCallback({"));
		// The regex keeps only what lies between the first "(" and the last ")". So
		// "YXG_sdk_callback.SdkLoginCallback({...})" becomes "{...}", which must equal the
		// server's user.
		assertEquals(user.toString(), new JSONObject(last().replaceAll(".*?\\((.*)\\)", "$1")).toString());
		assertEquals(View.GONE, f().loginEntryView.getVisibility());

		// After a restart, SDKLogin repeats the first login message without calling auth, which
		// shows the account was saved.
		AppHost.start();
		MainActivity.SDKLogin();
		awaitHeard(2);
		assertEquals(AppHost.unityMessages().get(0), last());
		assertFalse(AppHost.server.served.contains("auth"));

		MainActivity.SDKLogout();
		awaitHeard(3);
		assertEquals("YXG_sdk_callback.SdkLogoutCallback()", last());
		assertNull(f().loadAccount());
		assertFalse(User.isAuthSuccess());
	}

	@Test
	public void thirdLoginsFollowTheAgeAndTheConfig() throws Exception {
		AppHost.start();
		MainActivity.SDKLogin();
		// On a first login with no stored age, the age dialog shows. OK and the Facebook and
		// Google buttons stay disabled until an age is picked, while guest login stays open.
		Dialog age = f().mAgeConfirmDialog;
		View ok = find(age.getWindow().getDecorView(), "OK");
		assertFalse(ok.isEnabled() || f().mSignInFacebook.isEnabled() || f().mSignInGoogle.isEnabled());
		assertTrue(f().mSignInGuest.isEnabled());
		click(age, "2-12");
		assertTrue(ok.isEnabled());
		// Any choice enables OK; the last one, 18+, is what gets stored and survives the restart
		// below.
		click(age, "18+");
		ok.performClick();
		assertFalse(age.isShowing());
		assertTrue(f().mSignInFacebook.isEnabled() && f().mSignInGoogle.isEnabled());

		AppHost.start();
		FireflyPreferences config = FireflyPreferences.single(MainActivity.context);
		assertEquals("18+", config.optString(Config.USER_AGE));
		config.put(Config.USER_AGE, "2-12");
		// The config reply is awaited before the puts that follow, so they are the values SDKLogin
		// reads.
		NoticeAndVersionTest.awaitServed("config");
		// With age 2-12, both third-party buttons stay disabled. The GOOGLE entry "010" hides the
		// Google button, while Facebook stays visible.
		config.put(Config.GOOGLE, new JSONArray().put("010"));
		MainActivity.SDKLogin();
		assertNull(f().mAgeConfirmDialog);
		assertFalse(f().mSignInFacebook.isEnabled() || f().mSignInGoogle.isEnabled());
		assertEquals(View.GONE, f().mSignInGoogle.getVisibility());
		assertEquals(View.VISIBLE, f().mSignInFacebook.getVisibility());

		f().mSignInGuest.performClick();
		AppHost.await(() -> User.isAuthSuccess());
		MainActivity.SDKAuth_manage_account("");
		// The account screen follows the same rules: the Google link and switch rows are hidden
		// and the Facebook ones are disabled.
		View screen = AccountTest.screen(null).getWindow().getDecorView();
		assertEquals(View.GONE, find(screen, "Link Google").getVisibility());
		assertEquals(View.GONE, find(screen, "Switch Google").getVisibility());
		assertFalse(find(screen, "Link Facebook").isEnabled() || find(screen, "Switch Facebook").isEnabled());
	}

	@Test
	public void refusedLoginOffersRetry() throws Exception {
		SharedPreferences udid = AppHost.start().getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
		// An empty stored openudid makes the guest auth fail. That shows the retry dialog and
		// leaves the guest button enabled.
		udid.edit().putString("openudid", "").commit();
		MainActivity.SDKLogin();
		f().mSignInGuest.performClick();
		AppHost.await(() -> f().mAuthRetryDialog != null && f().mAuthRetryDialog.isShowing());
		assertTrue(f().mSignInGuest.isEnabled());
		click(f().mAuthRetryDialog, "Close");
		assertFalse(f().mAuthRetryDialog.isShowing());

		f().mSignInGuest.performClick();
		AppHost.await(() -> f().mAuthRetryDialog.isShowing());
		// With "device-1" stored, Retry repeats the auth, and the user's thirdId comes out as
		// "device1".
		udid.edit().putString("openudid", "device-1").commit();
		click(f().mAuthRetryDialog, "Retry");
		awaitHeard(1);
		assertEquals("device1", User.current.getThirdId());
	}

	@Test
	public void thirdLoginsGoThroughTheStandIns() throws Exception {
		AppHost.start();
		// Storing 18+ ahead of SDKLogin skips the age dialog and enables both third-party buttons.
		FireflyPreferences.single(MainActivity.context).put(Config.USER_AGE, "18+");
		MainActivity.SDKLogin();
		// With no test user, a Facebook tap shows an alert. After it is dismissed and a Google tap
		// ends without a player, both buttons are enabled again.
		f().mSignInFacebook.performClick();
		AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		f().mSignInGoogle.performClick();
		AppHost.settle();
		assertTrue(f().mSignInFacebook.isEnabled() && f().mSignInGoogle.isEnabled());

		// With a test user set, Facebook login gives loginType "3" and the user's id as thirdId,
		// and logout empties the cached session.
		Session.setTestUser("fb-1", "Ann", "token-1");
		f().mSignInFacebook.performClick();
		awaitHeard(1);
		assertEquals("fb-1", User.current.getThirdId());
		assertEquals("3", User.current.getLoginType());
		MainActivity.SDKLogout();
		awaitHeard(2);
		assertNull(Session.openActiveSessionFromCache(MainActivity.context));

		AppHost.start();
		// Google login gives loginType "2", and logout disconnects the Plus client.
		GoogleApiClient.setTestPlayer("g-1", "Bob");
		MainActivity.SDKLogin();
		f().mSignInGoogle.performClick();
		awaitHeard(3);
		assertEquals("g-1", User.current.getThirdId());
		assertEquals("2", User.current.getLoginType());
		MainActivity.SDKLogout();
		awaitHeard(4);
		assertFalse(f().mGoogleApiClient_Plus.isConnected());
	}

	/** Play services' answer to a first sign-in: the player approves it on Play services' own screen. */
	static final ConnectionResult needsApproval = new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED) {
		public boolean hasResolution() {
			return true;
		}

		public void startResolutionForResult(Activity activity, int requestCode) {
			activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
		}
	};

	/** A tap on Google that Play services answers with its approval screen. */
	static Intent approvalAfterATap(Activity activity) {
		// Answering the tap's connection with needsApproval makes the SDK start the approval
		// screen; the intent it started is returned.
		f().mSignInGoogle.performClick();
		f().onConnectionFailed(needsApproval);
		Intent approval = shadowOf(activity).getNextStartedActivityForResult().intent;
		AppHost.settle();
		return approval;
	}

	@Test
	public void aGoogleSignInThatNeedsApprovalAsksForIt() throws Exception {
		MainActivity activity = AppHost.start();
		FireflyPreferences.single(activity).put(Config.USER_AGE, "18+");
		MainActivity.SDKLogin();
		// Cancelling the approval screen makes the SDK reconnect. Answered again with
		// needsApproval, it starts no second screen and re-enables the Google button.
		shadowOf(activity).receiveResult(approvalAfterATap(activity), Activity.RESULT_CANCELED, null);
		f().onConnectionFailed(needsApproval); // the reconnect is answered the same: no new screen
		AppHost.settle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(f().mSignInGoogle.isEnabled());

		Intent approval = approvalAfterATap(activity);
		GoogleApiClient.setTestPlayer("g-2", "Dee"); // the player approves on that screen
		// Returning RESULT_OK from the same screen completes the sign-in with the player set just
		// before.
		shadowOf(activity).receiveResult(approval, Activity.RESULT_OK, null);
		awaitHeard(1);
		assertEquals("g-2", User.current.getThirdId());
	}
}
