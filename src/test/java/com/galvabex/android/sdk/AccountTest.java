/*
 * Tests the account screen, a dialog held in FireflyService's mMainDialog. A guest logs in and
 * opens it, then links Facebook or Google. After each action the screen is rebuilt as a new
 * dialog, which screen(old) waits for. Link results are checked in the server's logins map, keyed
 * by a prefix and the external id, and refusals are checked as toasts. The tests go on to logging
 * out, logging in again, linking an already bound account, and switching to a Google account.
 */
package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.facebook.Session;
import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;
import com.galvabex.android.sdk.internal.Config;
import com.galvabex.android.sdk.model.User;
import com.google.android.gms.common.api.GoogleApiClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static FireflyService f() {
		return MainActivity.firefly;
	}

	/**
	 * A rebuilt screen is a new object. The helper waits until mMainDialog differs from old and is
	 * showing; passing null accepts the first screen.
	 */
	static Dialog screen(Dialog old) {
		AppHost.await(() -> f().mMainDialog != old && f().mMainDialog.isShowing());
		return f().mMainDialog;
	}

	/** A guest logs in and opens the account screen. */
	static Dialog guestOnTheScreen() throws Exception {
		// The age answer is stored before the login, and the guest button field is then clicked
		// directly.
		FireflyPreferences.single(MainActivity.context).put(Config.USER_AGE, "18+");
		MainActivity.SDKLogin();
		f().mSignInGuest.performClick();
		AppHost.await(() -> User.isAuthSuccess());
		MainActivity.SDKAuth_manage_account("");
		return screen(null);
	}

	@Test
	public void screenListsBindingsLinkingRefreshesItAndARefusalShows() throws Exception {
		AppHost.start();
		MainActivity.SDKAuth_manage_account("");
		AppHost.settle();
		assertEquals("No such user", ShadowToast.getTextOfLatestToast());
		// A refused request creates no screen at all.
		assertNull(f().mMainDialog);

		Dialog screen = guestOnTheScreen();
		String guest = User.current.getPpid();
		assertFalse(f().mAccountStatus.getText().toString().isEmpty());
		assertTrue(f().mLinkToFacebook.isEnabled() && f().mLinkToGoogle.isEnabled());

		Session.setTestUser("fb-5", "Ann", "token-5");
		f().mLinkToFacebook.performClick();
		screen = screen(screen);
		// The Facebook id is now bound to the guest's ppid, and the rebuilt screen shows its
		// Facebook link as Done and disabled.
		assertEquals(guest, AppHost.server.logins.get("3:fb-5"));
		assertEquals("Done", f().mLinkToFacebook.getText().toString());
		assertFalse(f().mLinkToFacebook.isEnabled());
		assertTrue(f().mLinkToGoogle.isEnabled());
		assertEquals("", f().mAccountStatus.getText().toString());
		// Linking sends the game nothing; the one message is the login's.
		assertEquals(1, AppHost.unityMessages().size());
		LoginTest.click(screen, "Close");
		assertFalse(screen.isShowing());

		MainActivity.SDKLogout();
		GoogleApiClient.setTestPlayer("g-5", "Bob");
		MainActivity.SDKLogin();
		f().mSignInGoogle.performClick();
		AppHost.await(() -> User.isAuthSuccess());
		MainActivity.SDKAuth_manage_account("");
		screen = screen(screen);
		assertEquals("Done", f().mLinkToGoogle.getText().toString());
		assertEquals("", f().mAccountStatus.getText().toString());
		f().mLinkToFacebook.performClick();
		// fb-5 is already bound to the guest, so linking it from the Google account is refused.
		// The binding keeps the guest's ppid.
		AppHost.await(() -> "This account is already linked to another player.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(guest, AppHost.server.logins.get("3:fb-5"));
		assertTrue(f().mLinkToFacebook.isEnabled());
		String google = User.current.getPpid();
		LoginTest.click(screen, "Log out");
		assertFalse(screen.isShowing());

		MainActivity.SDKLogin();
		f().mSignInGuest.performClick();
		AppHost.await(() -> guest.equals(User.current.getPpid()));
		MainActivity.SDKAuth_manage_account("");
		screen = screen(screen);
		for (int i = 0; i < 2; i++) { // the second time, Google is still connected
			int toasts = ShadowToast.shownToastCount();
			f().mLinkToGoogle.performClick();
			// Each click is awaited by a rise in the toast count, not by the toast text, since
			// both toasts have the same text.
			AppHost.await(() -> ShadowToast.shownToastCount() > toasts);
		}
		assertEquals("This account is already linked to another player.", ShadowToast.getTextOfLatestToast());
		// The refusal leaves no progress dialog showing.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));

		LoginTest.click(screen, "Switch Google");
		// Advancing the main looper clock by two seconds runs what was posted with a delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppHost.await(() -> google.equals(User.current.getPpid()));
		assertFalse(screen.isShowing());
	}

	@Test
	public void aLinkAfterASwitchThatFailedLinks() throws Exception {
		AppHost.start();
		Dialog screen = guestOnTheScreen();
		String guest = User.current.getPpid();
		LoginTest.click(screen, "Switch Google"); // nobody signs in to Google
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// After the switch fails, the screen enables its Google link again.
		AppHost.await(() -> f().mLinkToGoogle.isEnabled());

		GoogleApiClient.setTestPlayer("g-7", "Cy");
		f().mLinkToGoogle.performClick();
		screen = screen(screen);
		// The link binds g-7 to the guest, and the current user stays the guest.
		assertEquals(guest, AppHost.server.logins.get("2:g-7"));
		assertEquals(guest, User.current.getPpid());
	}
}
