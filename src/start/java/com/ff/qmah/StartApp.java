package com.ff.qmah;

import android.content.DialogInterface;

import com.galvabex.android.sdk.FireflyPreferences;
import com.galvabex.android.sdk.internal.Config;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: Android's part is Robolectric's, the game's part is calling the bridge the way its
 * scripts do; every UnitySendMessage the game hears is printed. Run it with the README's command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	static int heard;

	@Test
	public void run() throws Exception {
		heard = 0;
		MainActivity activity = AppHost.start();
		AppHost.settle();
		say("MainActivity resumed; APP_ID from the local config: "
				+ FireflyPreferences.single(activity).optString(Config.APP_ID));

		activity.onBackPressed();
		say("back pressed: exit dialog \"" + ShadowAlertDialog.getLatestAlertDialog().isShowing() + "\"; Yes");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		say("finishing: " + activity.isFinishing());
	}

	/**
	 * Prints a line, after the messages the game has heard since the last one.
	 */
	static void say(String line) {
		List<String> messages = AppHost.unityMessages();
		for (; heard < messages.size(); heard++)
			System.out.println("[game hears] " + messages.get(heard));
		System.out.println("[start] " + line);
	}
}
