package com.ff.qmah;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvabex.android.sdk.FireflyPreferences;
import com.galvabex.android.sdk.internal.Config;

import java.io.File;
import java.util.List;

import org.junit.Before;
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

	@Before
	public void reset() {
		heard = shown = 0;
	}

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
	public void login() throws Exception {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		MainActivity.SDKLogin();
		View window = activity.findViewById(android.R.id.content);
		say("SDKLogin, no saved account: the auth center shows " + texts(window) + "and asks the age");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "18+");
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
		click(window, "Guest");
		AppHost.await(() -> AppHost.unityMessages().size() == 1);
		say("18+ and OK, then Guest: the udid went to the passport service");
		AppHost.start();
		AppHost.settle();
		MainActivity.SDKLogin();
		say("started again; SDKLogin logs in with the saved account");
		MainActivity.SDKLogout();
		AppHost.settle();
		say("SDKLogout");

		activity = AppHost.start();
		AppHost.settle();
		activity.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE).edit().putString("openudid", "").commit();
		MainActivity.SDKLogin();
		click(activity.findViewById(android.R.id.content), "Guest");
		AppHost.await(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Retry"));
		say("started again on a device without an id; SDKLogin, Guest: the passport service refuses");
	}

	static void click(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
			view.performClick();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			click(((ViewGroup) view).getChildAt(i), text);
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
