/*
 * Covers the Google Play Games achievements flow started from MainActivity. The script's call runs
 * on its own thread, and the Retry dialog that appears is closed, dismissed with back, or retried.
 * A sign-in is completed either by setting a test player before Retry or by delivering the sign-in
 * result to onActivityResult. Once signed in, the achievements and leaderboards screens open as
 * activities started for a result.
 */
package com.ff.qmah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {
	/** The game's script asks, on Unity's own thread. */
	static Dialog retryDialog(MainActivity activity) throws InterruptedException {
		// The call is made and joined on another thread. Idling the main looper afterwards runs
		// what it posted, which shows the dialog.
		Thread unity = new Thread(activity::achievement_display);
		unity.start();
		unity.join();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static void click(Dialog dialog, String text) {
		ArrayList<View> views = new ArrayList<>();
		// findViewsWithText matches by containment, ignoring case. The first match is clicked.
		dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		views.get(0).performClick();
	}

	@Test
	public void notSignedInShowsTheRetryDialog() throws Exception {
		MainActivity activity = AppHost.start();
		AppHost.settle();

		Dialog dialog = retryDialog(activity);
		click(dialog, "Close");
		assertFalse(dialog.isShowing());

		dialog = retryDialog(activity);
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());

		// Retry with no test player set signs nobody in, so no screen is started.
		click(retryDialog(activity), "Retry");
		AppHost.settle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// Even without a sign-in, an unlock shows its text as a toast.
		MainActivity.firefly.achievementUnlock("ach_first", "First win!");
		assertEquals("First win!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pendingDisplayOpensOnceConnected() throws Exception {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		Dialog dialog = retryDialog(activity);
		// The player is set before Retry, so the retried connection succeeds and the pending
		// display opens.
		GoogleApiClient.setTestPlayer("p1", "Player One");

		click(dialog, "Retry");
		AppHost.await(() -> MainActivity.firefly.isSignedIn());
		assertFalse(dialog.isShowing());
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

		// Once signed in, the leaderboards screen opens directly, with no dialog.
		MainActivity.firefly.doShowLeaderboards();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void aCompletedGamesSignInConnects() throws Exception {
		MainActivity activity = AppHost.start();
		AppHost.settle();
		click(retryDialog(activity), "Retry");
		AppHost.settle();
		GoogleApiClient.setTestPlayer("p1", "Player One");
		// Request code 9001 is used for both results here.
		activity.onActivityResult(9001, Activity.RESULT_CANCELED, null); // a cancelled one is not retried
		AppHost.settle();
		assertFalse(MainActivity.firefly.isSignedIn());

		// Only the RESULT_OK delivery connects, and it opens the achievements screen that was
		// still pending.
		activity.onActivityResult(9001, Activity.RESULT_OK, null);
		AppHost.await(() -> MainActivity.firefly.isSignedIn());
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
				shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}
}
