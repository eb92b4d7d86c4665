/*
 * Checks MainActivity's start-up, each start going through AppHost. After setup the activity is
 * resumed, the SDK singletons are set, and the config from the app's assets is loaded. A committed
 * config value survives a later start that rebuilds the preferences singleton. The back key shows
 * an exit dialog whose positive button finishes the activity.
 */
package com.ff.qmah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galvabex.android.sdk.FireflyPreferences;
import com.galvabex.android.sdk.internal.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startsResumedWithTheAssetConfigLoaded() throws Exception {
		MainActivity activity = AppHost.start();

		assertTrue(activity.isResumed());
		assertNotNull(MainActivity.firefly);
		assertNotNull(MainActivity.analyticsManager);
		assertNotNull(MainActivity.monetizationManager);
		FireflyPreferences config = FireflyPreferences.single(activity);
		assertEquals("ff_en", config.optString(Config.APP_ID));
		// The notice URI points at the local server address.
		assertEquals("http://127.0.0.1:28765/files/notice.json", config.optString(Config.NOTICE_URI));
	}

	@Test
	public void committedConfigIsThereOnTheNextStart() throws Exception {
		// AppHost.start clears the FireflyPreferences singleton, so the second start reads back
		// only what commit stored.
		FireflyPreferences config = FireflyPreferences.single(AppHost.start());
		config.put(Config.CP_ID, "player-7");
		config.commit();

		assertEquals("player-7", FireflyPreferences.single(AppHost.start()).optString(Config.CP_ID));
	}

	@Test
	public void backShowsTheExitDialogAndYesFinishes() {
		MainActivity activity = AppHost.start();
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog alone does not finish the activity. The finish comes only after the click and
		// a settle.
		assertFalse(activity.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertTrue(activity.isFinishing());
	}
}
