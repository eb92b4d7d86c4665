package com.ff.qmah;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvabex.android.sdk.FireflyPreferences;
import com.galvabex.android.sdk.internal.Config;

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

	@Test
	public void achievements() {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		activity.achievement_display();
		say("achievement_display, nobody signed in to Google Play Games; a player signs in, Retry");
		com.google.android.gms.common.api.GoogleApiClient.setTestPlayer("p1", "Player One");
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, "Retry", View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
		AppHost.settle();
		say("screen started: " + org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void pay() {
		AppHost.start();
		AppHost.settle();
		MainActivity.Pay(3, "role-9", "gems", "extra");
		AppHost.settle();
		say("Pay before a login: nothing billed");
		com.galvabex.android.sdk.model.User.current.setPpid("p-6"); // a finished login, until the login is on main
		MainActivity.Pay(3, "role-9", "gems", "extra");
		AppHost.settle();
		say("Pay after a login, no Play billing service on this machine");
	}

	static java.util.ArrayList<View> views = new java.util.ArrayList<>();

	@org.junit.Before
	public void reset() {
		heard = shown = 0;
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
