/*
 * Checks the startup dialogs that the SDK keeps in mNoticeDialog, built from the server's
 * notice.json and versions.json. A notice is shown once, only a listed version id prompts an
 * update, and unreadable replies show nothing. Tests rewrite these documents in a docs folder
 * before AppHost.start, then wait on the server's served list to know a reply has been handled.
 */
package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;
import com.galvabex.android.sdk.internal.Config;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeAndVersionTest {
	static Dialog awaitDialog() {
		AppHost.await(() -> MainActivity.firefly.mNoticeDialog != null && MainActivity.firefly.mNoticeDialog.isShowing());
		return MainActivity.firefly.mNoticeDialog;
	}

	/**
	 * Picks the button by position, as the third child of the first LinearLayout in the content
	 * view, so a layout change breaks this helper.
	 */
	static Button button(Dialog dialog) {
		ViewGroup content = dialog.findViewById(android.R.id.content);
		return (Button) ((LinearLayout) content.getChildAt(0)).getChildAt(2);
	}

	static void awaitServed(String name) {
		AppHost.await(() -> AppHost.server.served.contains(name));
		// Settling after the serve lets the SDK finish handling the reply before the caller
		// checks.
		AppHost.settle();
	}

	@Test
	public void noticeShowsOnceAndItsButtonClosesIt() throws Exception {
		AppHost.start();
		Dialog notice = awaitDialog();
		assertEquals("Close", button(notice).getText().toString());
		assertEquals("1.0.0", FireflyPreferences.single(MainActivity.context).optString(Config.GAME_VERSION_NO));
		button(notice).performClick();
		assertFalse(notice.isShowing());

		// On the second start the notice is fetched again but not shown.
		AppHost.start();
		awaitServed("notice.json");
		assertNull(MainActivity.firefly.mNoticeDialog);
	}

	@Test
	public void versionDialogOnlyForAListedVersionCode() throws Exception {
		File docs = AppHost.docs();
		AppHost.write(docs, "notice.json", "");
		// An empty notice and a version list naming AndroidId 1 with IsForceThrough set; this
		// start shows the update dialog.
		AppHost.write(docs, "versions.json", "{\"Versions\":[{\"AndroidId\":1,\"IsForceThrough\":true}],\"Url\":\"http://127.0.0.1/new\"}");
		MainActivity activity = AppHost.start(docs);
		Dialog update = awaitDialog();
		// A notice for app versions 1.0.0 to 1.9.9 that arrives after the update dialog does not
		// replace it; mNoticeDialog stays the same dialog.
		AppHost.write(docs, "notice.json", "{\"AppVer\":\"1.0.0-1.9.9\",\"entries\":[{\"id\":7}]}");
		MainActivity.firefly.syncNoticeConfig(); // the notice answers after the version list
		AppHost.await(() -> AppHost.server.served.stream().filter("notice.json"::equals).count() == 2);
		AppHost.settle();
		assertSame(update, MainActivity.firefly.mNoticeDialog);
		assertTrue(update.isShowing());
		button(update).performClick();
		// The update button opens the Url given in versions.json.
		assertEquals("http://127.0.0.1/new", shadowOf(activity).getNextStartedActivity().getDataString());

		AppHost.write(docs, "notice.json", "");
		// A list naming only 2 shows no dialog for this app.
		AppHost.write(docs, "versions.json", "{\"Versions\":[{\"AndroidId\":2,\"IsForceThrough\":true}]}");
		AppHost.start(docs);
		awaitServed("versions.json");
		assertNull(MainActivity.firefly.mNoticeDialog);
	}

	@Test
	public void brokenOrRefusedRepliesShowNothing() throws Exception {
		File docs = AppHost.docs();
		// No config file, a notice that is not JSON and an empty version list: no dialog shows and
		// the GOOGLE preference stays empty.
		new File(docs, "config-ff_en.json").delete();
		AppHost.write(docs, "notice.json", "<html>");
		AppHost.write(docs, "versions.json", "");
		AppHost.start(docs);
		awaitServed("versions.json");
		assertNull(MainActivity.firefly.mNoticeDialog);
		assertEquals("", FireflyPreferences.single(MainActivity.context).optString(Config.GOOGLE));
	}
}
