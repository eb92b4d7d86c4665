package com.ff.qmah;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.galvabex.android.sdk.FireflyPreferences;
import com.galvabex.android.sdk.FireflyService;
import com.galvabex.android.sdk.Result;
import com.galvabex.android.sdk.internal.Config;
import com.galvabex.android.sdk.internal.RequestType;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Android's part is Robolectric's, the game's part is calling the bridge the way its
 * scripts do. Every UnitySendMessage the game hears and every dialog that shows is printed. Run it
 * with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static int heard, shown;

	@Test
	public void run() throws Exception {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		say("MainActivity resumed; APP_ID from the local config: "
				+ FireflyPreferences.single(activity).optString(Config.APP_ID));

		File docs = AppHost.docs();
		AppHost.write(docs, "versions.json", "{\"Versions\":[{\"AndroidId\":1,\"IsTempClosed\":true}],"
				+ "\"Content\":\"<p>This version is closed for now.</p>\",\"Url\":\"https://play.google.com/store\"}");
		AppHost.start(docs);
		AppHost.settle();
		say("started again, the server listing this versionCode (1) as closed; the notice was seen");
		activity = AppHost.start();
		AppHost.settle();
		say("started again, versionCode 1 not listed and the notice seen: no dialog");

		activity.onBackPressed();
		say("back pressed; Yes");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		say("finishing: " + activity.isFinishing());
	}

	static String requestId;

	@Test
	public void facebookRequestsAndShare() {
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
		firefly.doRequest(RequestType.SEND_GAME_REQUESTS, bundle("message", "hi"));
		say("doRequest with none of to, object_id, request_ids");
		firefly.doShare(bundle("message", "Playing Firefly"));
		AppHost.settle();
		say("doShare with nobody signed in to Facebook; Cancel");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		firefly.doRequest(RequestType.SEND_GAME_REQUESTS, bundle("to", "1002", "object_id", "sword"));
		AppHost.settle();
		say("doRequest send with nobody signed in; test user 1001 signs in, Retry");
		Session.setTestUser("1001", "Test User", "token-1001");
		Session.addTestFriend("1002", "Friend Two");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.settle();
		firefly.doRequest(RequestType.QUERY_GAME_REQUESTS, bundle("object_id", "sword"));
		AppHost.settle();
		firefly.doRequest(RequestType.DELETE_GAME_REQUESTS, bundle("request_ids", requestId));
		AppHost.settle();
		firefly.doRequest(RequestType.QUERY_APP_FRIENDS, new Bundle());
		AppHost.settle();
		firefly.doShare(bundle("message", "Playing Firefly"));
		AppHost.settle();
		say("sent, queried, deleted, app friends, shared; permissions now " + Session.getActiveSession().getPermissions());
	}

	static Bundle bundle(String... pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2)
			bundle.putString(pairs[i], pairs[i + 1]);
		return bundle;
	}

	/**
	 * Prints the messages the game has heard and the dialogs shown since the last line, then the
	 * line.
	 */
	static void say(String line) {
		List<String> messages = AppHost.unityMessages();
		for (; heard < messages.size(); heard++)
			System.out.println("[game hears] " + messages.get(heard));
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; shown < dialogs.size(); shown++)
			System.out.println("[dialog] " + texts(dialogs.get(shown).getWindow().getDecorView()));
		System.out.println("[start] " + line);
	}

	static String texts(View view) {
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
		String texts = text.isEmpty() ? "" : "\"" + text + "\" ";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			texts += texts(((ViewGroup) view).getChildAt(i));
		return texts;
	}
}
