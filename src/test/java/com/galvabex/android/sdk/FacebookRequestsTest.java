/*
 * Tests FireflyService's Facebook game requests and sharing through its Callback. Each outcome is
 * recorded in heard as type, response and message, and awaitHeard waits for the nth entry.
 * Requests with no signed-in user show a titled alert, whose negative button retries. Sharing
 * first asks for publish permission. Once the Facebook app package is installed, sharing starts
 * the share dialog for a result instead, and that result is delivered back.
 */
package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.facebook.Session;
import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;
import com.galvabex.android.sdk.internal.RequestType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookRequestsTest {
	/**
	 * Each entry is the request type (or SHARE), the response and the message, joined by spaces.
	 */
	final List<String> heard = new ArrayList<>();
	FireflyService firefly;

	/**
	 * With a null user, no Facebook test user is set, so requests meet the not-signed-in path.
	 */
	MainActivity start(String user) {
		MainActivity activity = AppHost.start();
		if (user != null)
			Session.setTestUser(user, "Tester", "token-" + user);
		firefly = MainActivity.firefly;
		firefly.setCallback(activity, firefly.new Callback() {
			public void onRequestFinished(Result result, RequestType type, String message) {
				heard.add(type + " " + result.getResponse() + " " + message);
			}

			public void onShareFinished(Result result, String message) {
				heard.add("SHARE " + result.getResponse() + " " + message);
			}
		});
		return activity;
	}

	static Bundle data(String... pairs) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < pairs.length; i += 2)
			bundle.putString(pairs[i], pairs[i + 1]);
		return bundle;
	}

	/**
	 * count is 1-based. The method waits until at least count entries exist and returns entry
	 * number count.
	 */
	String awaitHeard(int count) {
		AppHost.await(() -> heard.size() >= count);
		return heard.get(count - 1);
	}

	/**
	 * The dialog is matched by its title as well as by being the latest and showing, since several
	 * alerts can appear in one test.
	 */
	static AlertDialog awaitDialog(String title) {
		AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void eachRequestTypeReachesTheCallback() {
		start("u-req");
		Session.addTestFriend("f-1", "Friend One");
		firefly.doRequest(RequestType.SEND_GAME_REQUESTS, data("to", "f-1", "object_id", "obj-1", "message", "Come play"));
		String sent = awaitHeard(1);
		assertTrue(sent, sent.startsWith("SEND_GAME_REQUESTS 0 ") && sent.contains("to=f-1"));
		// The send's response carries a numeric request id. The query and delete below reuse it.
		Matcher id = Pattern.compile("request=(\\d+)").matcher(sent);
		assertTrue(id.find());

		firefly.doRequest(RequestType.QUERY_GAME_REQUESTS, data("object_id", "obj-1"));
		String query = awaitHeard(2);
		assertTrue(query, query.startsWith("QUERY_GAME_REQUESTS 0 ") && query.contains("Come play") && query.contains(id.group(1)));

		firefly.doRequest(RequestType.DELETE_GAME_REQUESTS, data("request_ids", id.group(1)));
		assertTrue(awaitHeard(3).startsWith("DELETE_GAME_REQUESTS 0 {Response: body: {\"" + id.group(1) + "\":true}"));

		firefly.doRequest(RequestType.QUERY_APP_FRIENDS, new Bundle());
		String friends = awaitHeard(4);
		assertTrue(friends, friends.startsWith("QUERY_APP_FRIENDS 0 ") && friends.contains("Friend One"));
		// The friends query leaves user_friends among the session's permissions.
		assertTrue(Session.getActiveSession().getPermissions().contains("user_friends"));
		assertEquals(RequestType.NONE, firefly.pendingAction);
	}

	@Test
	public void wrongDataAndNoUser() {
		start(null);
		firefly.doRequest(RequestType.SEND_GAME_REQUESTS, data("message", "no target"));
		// This is read without awaiting, because the refusal of missing targets reaches the
		// callback synchronously, with an empty message.
		assertEquals("SEND_GAME_REQUESTS 1001 ", heard.get(0));

		firefly.doShare(data("message", "Hello"));
		awaitDialog("Share To Facebook Timeline").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("SHARE -1 Permission not granted!", awaitHeard(2));
		assertEquals(RequestType.NONE, firefly.pendingAction);

		firefly.doRequest(RequestType.SEND_GAME_REQUESTS, data("to", "f-1", "object_id", "obj-1"));
		AlertDialog dialog = awaitDialog("Send Facebook Game Requests");
		assertEquals("Permission not granted!", shadowOf(dialog).getMessage().toString());
		// The refused send shows only the dialog and adds no callback entry.
		assertEquals(2, heard.size());
		Session.setTestUser("u-late", "Tester", "token-u-late");
		// The user is set first, so the retry behind the negative button sends successfully.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(awaitHeard(3).startsWith("SEND_GAME_REQUESTS 0 "));
	}

	@Test
	public void shareAsksPublishWhenMissingOrUsesTheShareDialog() {
		MainActivity activity = start("u-share");
		firefly.doRequest(RequestType.QUERY_GAME_REQUESTS, data("object_id", "obj-1"));
		awaitHeard(1);
		assertTrue(!Session.getActiveSession().getPermissions().contains("publish_actions"));
		firefly.doShare(data("message", "Hello"));
		// The share first gains publish_actions. The post id begins with the user id followed by
		// an underscore.
		assertTrue(awaitHeard(2).startsWith("SHARE 0 {Response: body: {\"id\":\"u-share_"));
		assertTrue(Session.getActiveSession().getPermissions().contains("publish_actions"));
		firefly.doShare(data("message", "Hello again"));
		assertTrue(awaitHeard(3).startsWith("SHARE 0 "));

		PackageInfo facebookApp = new PackageInfo();
		facebookApp.packageName = "com.facebook.katana";
		// With a package named com.facebook.katana installed, doShare starts an activity for a
		// result instead of posting.
		shadowOf(activity.getPackageManager()).installPackage(facebookApp);
		firefly.doShare(data("name", "Firefly", "description", "Play now"));
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("Firefly", started.intent.getStringExtra("name"));
		assertEquals(firefly.mConfig.getDownloadUrl(), started.intent.getStringExtra("link"));
		// The result is fed back to the activity, and the callback hears the returned Bundle with
		// response 0.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("postId", "p-1"));
		assertEquals("SHARE 0 Bundle[{postId=p-1}]", awaitHeard(4));
	}
}
