/*
 * Drives the app the way a game script would, under Robolectric, and prints what happens instead
 * of asserting it. The tests run in name order, job1 to job9. Each one starts MainActivity through
 * AppHost, calls its static bridge methods or the SDK directly, and clicks the dialogs that appear
 * by their text. The say method is the one output path: it prints every Unity message and every
 * shown dialog not yet printed, then the step's own line. To know what is new, it relies on the
 * static counters heard and shown, plus logged for sdks.
 */
package com.ff.qmah;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.galvabex.android.sdk.FireflyPreferences;
import com.galvabex.android.sdk.FireflyService;
import com.galvabex.android.sdk.Result;
import com.galvabex.android.sdk.android.ShareUtils;
import com.galvabex.android.sdk.internal.Config;
import com.galvabex.android.sdk.internal.RequestType;
import com.galvabex.android.sdk.model.User;
import com.galvabex.android.sdk.widget.CachCardWebView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tapjoy.TJConnectListener;
import com.tapjoy.internal.ConnectionController;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android's part is Robolectric's, the game's part is calling the bridge the way its
 * scripts do. Every UnitySendMessage the game hears and every dialog that shows is printed. Run it
 * with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartApp {
	/**
	 * These are indices into AppHost.unityMessages() and ShadowDialog.getShownDialogs(), marking
	 * how far say has printed. reset sets both to 0 before each test.
	 */
	static int heard, shown;

	@Test
	public void job1Start() throws Exception {
		// A start builds MainActivity through setup(). settle then lets the startup's background
		// tasks finish and runs what they posted to the main looper.
		MainActivity activity = AppHost.start();
		AppHost.settle();
		say("MainActivity resumed; APP_ID from the local config: "
				+ FireflyPreferences.single(activity).optString(Config.APP_ID));

		// The temp folder starts as a copy of the default documents. Overwriting versions.json
		// marks AndroidId 1 as temporarily closed and gives it a notice text and a store URL.
		File docs = AppHost.docs();
		AppHost.write(docs, "versions.json", "{\"Versions\":[{\"AndroidId\":1,\"IsTempClosed\":true}],"
				+ "\"Content\":\"<p>This version is closed for now.</p>\",\"Url\":\"https://play.google.com/store\"}");
		AppHost.start(docs);
		AppHost.settle();
		say("started again, the server listing this versionCode (1) as closed; the notice was seen");
		activity = AppHost.start();
		AppHost.settle();
		say("started again, versionCode 1 not listed and the notice seen: no dialog");

		// This shows the exit alert. say prints its texts before the positive button is clicked.
		activity.onBackPressed();
		say("back pressed; Yes");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		// The click only takes effect once the main looper runs, so settle must come before
		// isFinishing is read.
		say("finishing: " + activity.isFinishing());
	}

	@Test
	public void job2Login() throws Exception {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		MainActivity.SDKLogin();
		// The root content view holds the login buttons. texts gathers every TextView text under
		// it, each quoted and followed by a space, which is why the line text is appended
		// directly.
		View window = activity.findViewById(android.R.id.content);
		say("SDKLogin, no saved account: the auth center shows " + texts(window) + "and asks the age");
		// Each click searches the latest dialog again, because answering the age question can
		// replace that dialog.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "18+");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		click(window, "Guest");
		// The step waits until exactly one Unity message exists, which is the login result.
		AppHost.await(() -> AppHost.unityMessages().size() == 1);
		say("18+ and OK, then Guest: the udid went to the passport service");
		// The stored preferences survive the restart, so SDKLogin finds the saved account.
		AppHost.start();
		AppHost.settle();
		MainActivity.SDKLogin();
		say("started again; SDKLogin logs in with the saved account");
		MainActivity.SDKLogout();
		AppHost.settle();
		say("SDKLogout");

		activity = AppHost.start();
		AppHost.settle();
		// commit writes synchronously, so the blanked openudid is already stored when SDKLogin
		// runs.
		activity.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).edit().putString("openudid", "").commit();
		MainActivity.SDKLogin();
		click(activity.findViewById(android.R.id.content), "Guest");
		// The refusal is awaited as a dialog whose texts include Retry.
		AppHost.await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Retry"));
		say("started again on a device without an id; SDKLogin, Guest: the passport service refuses");
	}

	@Test
	public void job3Account() throws Exception {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		// With no user logged in, this only shows a toast. AccountTest expects its text to be "No
		// such user".
		MainActivity.SDKAuth_manage_account("");
		AppHost.settle();
		say("SDKAuth_manage_account before any login: toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		MainActivity.SDKLogin();
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "18+");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		click(activity.findViewById(android.R.id.content), "Guest");
		AppHost.await(() -> AppHost.unityMessages().size() == 1);
		MainActivity.SDKAuth_manage_account("");
		AppHost.settle();
		say("SDKLogin, 18+, Guest; SDKAuth_manage_account: the account screen");
		// The Facebook test user is signed in before Link Facebook is clicked, so the link has an
		// account to bind.
		Session.setTestUser("fb-1", "Ann", "token-1");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Link Facebook");
		AppHost.settle();
		say("Facebook user fb-1 signed in to the stand-in; Link Facebook: bound to the guest, the screen again");
	}

	@Test
	public void job4GooglePlayPay() {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		// Pay is called with the same arguments before and after the guest login, so only the
		// login state differs.
		MainActivity.Pay(3, "role-9", "gems", "extra");
		AppHost.settle();
		say("Pay before a login: nothing billed");
		MainActivity.SDKLogin();
		click(activity.findViewById(android.R.id.content), "Guest");
		// The step waits on the auth flag rather than on a Unity message count.
		AppHost.await(() -> User.isAuthSuccess());
		MainActivity.Pay(3, "role-9", "gems", "extra");
		AppHost.settle();
		say("logged in as a guest; Pay, with no Play billing service on this machine");
	}

	@Test
	public void job5WebPay() throws Exception {
		MainActivity activity = AppHost.start();
		// Waiting until the server has served the config means the remote config is in place
		// before the login.
		AppHost.await(() -> AppHost.server.served.contains("config"));
		AppHost.settle();
		MainActivity.SDKLogin();
		click(activity.findViewById(android.R.id.content), "Guest");
		// heard is what say has printed so far. Waiting for one more message catches exactly the
		// login result.
		AppHost.await(() -> AppHost.unityMessages().size() == heard + 1);
		say("SDKLogin, Guest; the game calls ShowPassionUI(\"s1\", \"r1\", \"gold\", \"\")");
		MainActivity.ShowPassionUI("s1", "r1", "gold", "");
		// This pops the intent that ShowPassionUI started for a result.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		say("ShowPassionUI opened " + intent.getComponent().getShortClassName() + " at " + intent.getStringExtra("url"));
		// The web activity is built from that same intent, so it loads the URL that ShowPassionUI
		// passed.
		CachCardWebView page = Robolectric.buildActivity(CachCardWebView.class, intent).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// This is the object the page registered under the JavaScript name "android".
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		Method toClose = bridge.getClass().getMethod("com_rodcell_toClose");
		// setAccessible lets the reflective call go through even when the interface's class is not
		// public.
		toClose.setAccessible(true);
		toClose.invoke(bridge);
		AppHost.settle();
		say("the page called android.com_rodcell_toClose(): finishing " + page.isFinishing() + ", result "
				+ shadowOf(page).getResultCode());
	}

	@Test
	public void job6Tracking() throws Exception {
		// The first start fetches and stores the remote config. logged is then set past its logs,
		// so sdks prints only what the second start and the tracking calls log.
		AppHost.start();
		AppHost.settle();
		logged = ShadowLog.getLogs().size();
		MainActivity activity = AppHost.start();
		say("started again with the remote config stored; the analytics SDKs started from it:");
		sdks();
		MainActivity.SDKTrack_create_character();
		MainActivity.SDKTrack_tutorial_start();
		MainActivity.SDKTrack_tutorial_complete();
		MainActivity.SDKTrack_cdn_start();
		MainActivity.SDKTrack_cdn_complete();
		MainActivity.SDKPpa_tutorial_complete();
		say("the game tracked create_character, tutorial_start, tutorial_complete, cdn_start, cdn_complete"
				+ " and ppa tutorial_complete:");
		sdks();

		// Both replacements edit the copied config file, which turns off the flags the next say
		// line names.
		File docs = AppHost.docs();
		File config = new File(docs, "config-ff_en.json");
		AppHost.write(docs, config.getName(), new String(Files.readAllBytes(config.toPath()), "UTF-8")
				.replace("11111111111111", "11110111111111").replace("\"11\", \"4f8e", "\"10\", \"4f8e"));
		// The first start with the edited docs stores the new config. The second start runs with
		// it, following the same two-start pattern as at the top of this test.
		AppHost.start(docs);
		AppHost.settle();
		AppHost.start(docs);
		// This skips the logs of those two starts.
		logged = ShadowLog.getLogs().size();
		MainActivity.SDKTrack_tutorial_start();
		MainActivity.SDKPpa_tutorial_complete();
		say("with the Adjust flag for tutorial_start and Tapjoy's PPA flag off, tutorial_start and ppa:");
		sdks();

		// The broadcast carries a referrer extra. settle lets the receivers run before sdks prints
		// what they logged.
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer",
				"utm_source=store&utm_campaign=launch"));
		AppHost.settle();
		say("Android sent the install referrer broadcast:");
		sdks();
	}

	@Test
	public void job7Achievements() {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		// With no Games player set, this shows the Retry dialog.
		activity.achievement_display();
		say("achievement_display, nobody signed in to Google Play Games; a player signs in, Retry");
		// The player is set before Retry is clicked, so the retried sign-in succeeds and the
		// achievements screen opens.
		GoogleApiClient.setTestPlayer("p1", "Player One");
		ArrayList<View> views = new ArrayList<>();
		// findViewsWithText matches by containment, ignoring case. The first match is clicked.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, "Retry", View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		AppHost.settle();
		say("screen started: " + shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void job8FacebookRequestsAndShare() {
		MainActivity activity = AppHost.start();
		FireflyService firefly = MainActivity.firefly;
		firefly.setCallback(activity, firefly.new Callback() {
			public void onRequestFinished(Result result, RequestType type, String message) {
				if (result.getObject() instanceof Bundle)
					requestId = ((Bundle) result.getObject()).getString("request");
				System.out.println("[callback] onRequestFinished " + type + " " + result.getResponse() + " " + message);
			}

			public void onShareFinished(Result result, String message) {
				System.out.println("[callback] onShareFinished " + result.getResponse() + " " + message);
			}
		});
		// None of the target keys is set. FacebookRequestsTest expects the callback to hear
		// response 1001 at once, with no dialog.
		firefly.doRequest(RequestType.SEND_GAME_REQUESTS, bundle("message", "hi"));
		say("doRequest with none of to, object_id, request_ids");
		firefly.doShare(bundle("message", "Playing Firefly"));
		AppHost.settle();
		say("doShare with nobody signed in to Facebook; Cancel");
		// On the share dialog, the positive button ends the share. FacebookRequestsTest expects
		// "Permission not granted!" at that point.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		firefly.doRequest(RequestType.SEND_GAME_REQUESTS, bundle("to", "1002", "object_id", "sword"));
		AppHost.settle();
		say("doRequest send with nobody signed in; test user 1001 signs in, Retry");
		// The friend added here is the request's "to" id, 1002.
		Session.setTestUser("1001", "Test User", "token-1001");
		Session.addTestFriend("1002", "Friend Two");
		// On the refusal dialog, the negative button retries the send, now with a signed-in user.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.settle();
		firefly.doRequest(RequestType.QUERY_GAME_REQUESTS, bundle("object_id", "sword"));
		AppHost.settle();
		// requestId holds the id the send's callback saved. Without the send above, it would still
		// be null.
		firefly.doRequest(RequestType.DELETE_GAME_REQUESTS, bundle("request_ids", requestId));
		AppHost.settle();
		firefly.doRequest(RequestType.QUERY_APP_FRIENDS, new Bundle());
		AppHost.settle();
		firefly.doShare(bundle("message", "Playing Firefly"));
		AppHost.settle();
		say("sent, queried, deleted, app friends, shared; permissions now " + Session.getActiveSession().getPermissions());
	}

	@Test
	public void job9ShareAndTapjoyConnect() throws Exception {
		MainActivity activity = AppHost.start();
		// Each share starts a chooser. started pops it and prints the wrapped send intent and its
		// extras.
		ShareUtils.shareImageOnWhatsapp(MainActivity.context, "content://pics/1.png");
		say("shareImageOnWhatsapp: " + started(activity));
		ShareUtils.shareImageOnLINE(MainActivity.context, "content://pics/2.png");
		say("shareImageOnLINE: " + started(activity));
		ShareUtils.shareTextOnLINE(MainActivity.context, "Come and play");
		say("shareTextOnLINE: " + started(activity));
		ShareUtils.shareOnTwitter(MainActivity.context, "Come and play", "content://pics/3.png");
		say("shareOnTwitter: " + started(activity));

		final List<String> told = Collections.synchronizedList(new ArrayList<String>());
		// connect records each call before deciding the outcome. Traced: the first call makes told
		// one entry long and fails. The second call finds three entries and succeeds. The third
		// finds five and succeeds.
		ConnectionController tapjoy = new ConnectionController() {
			public boolean connect(Context context, String key, Hashtable options, TJConnectListener action) {
				told.add("connect(" + key + ")" + (told.isEmpty() ? " fails" : " succeeds"));
				if (told.size() == 1)
					action.onConnectFailure();
				else
					action.onConnectSuccess();
				return true;
			}
		};
		TJConnectListener listener = new TJConnectListener() {
			public void onConnectSuccess() {
				told.add("listener: connected");
			}

			public void onConnectFailure() {
				told.add("listener: failed");
			}
		};
		tapjoy.requestConnect(activity, "sdk-key", new Hashtable(), listener);
		// The first call is awaited until both its connect entry and the listener's entry are in
		// told.
		AppHost.await(() -> told.size() == 2);
		tapjoy.requestConnect(activity, "sdk-key", new Hashtable(), listener);
		AppHost.await(() -> told.size() == 4);
		// The third call is not awaited, so the say line shows only what told holds at that
		// moment.
		tapjoy.requestConnect(activity, "sdk-key", new Hashtable(), listener);
		say("Tapjoy connection (called three times): " + told);
	}

	/**
	 * Only job8's callback sets this. It is not reset between tests.
	 */
	static String requestId;

	/**
	 * Arguments alternate key, value. For example, ("to", "1002", "object_id", "sword") gives two
	 * string entries. An odd count throws when pairs[i + 1] runs past the end.
	 */
	static Bundle bundle(String... pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2)
			bundle.putString(pairs[i], pairs[i + 1]);
		return bundle;
	}

	/**
	 * This runs before each test, so each test's say output starts from its own first message and
	 * dialog.
	 */
	@Before
	public void reset() {
		heard = shown = 0;
	}

	/**
	 * This is the index into ShadowLog.getLogs() up to which sdks has printed. reset does not
	 * touch it; job6 sets it itself before each sdks section.
	 */
	static int logged;

	/**
	 * Prints what the analytics stand-ins logged since the last call.
	 */
	static void sdks() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		// The loop advances logged over every entry, but prints only entries whose tag is one of
		// the listed analytics tags.
		for (; logged < logs.size(); logged++)
			if (Arrays.asList("Adjust", "Flurry", "Tapjoy", "InMobi", "AppEventsLogger", "AnalyticsManager")
					.contains(logs.get(logged).tag))
				System.out.println("[sdk] " + logs.get(logged).tag + ": " + logs.get(logged).msg.replaceFirst(".*>> ", ""));
	}

	static String started(MainActivity activity) {
		// The next started activity is a chooser. The actual send intent rides in its EXTRA_INTENT
		// extra.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return "chooser of " + send + " " + send.getExtras();
	}

	/**
	 * Prints the messages the game has heard and the dialogs shown since the last line, then the
	 * line.
	 */
	static void say(String line) {
		// Each list is read in full, then printed from where the last call stopped.
		List<String> messages = AppHost.unityMessages();
		for (; heard < messages.size(); heard++)
			System.out.println("[game hears] " + messages.get(heard));
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; shown < dialogs.size(); shown++)
			System.out.println("[dialog] " + texts(dialogs.get(shown).getWindow().getDecorView()));
		System.out.println("[start] " + line);
	}

	static String texts(View view) {
		// The walk is depth-first in child order. Each non-empty trimmed text becomes "\"text\" ",
		// so a dialog with Yes and No gives "\"Yes\" \"No\" ".
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
		String texts = text.isEmpty() ? "" : "\"" + text + "\" ";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}

	static void click(View view, String text) {
		// The match is exact and untrimmed. Every matching view in the tree is clicked, and the
		// walk still descends into every group.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			view.performClick();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			click(((ViewGroup) view).getChildAt(i), text);
	}
}
