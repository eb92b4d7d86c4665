/*
 * Checks which tracking calls reach which tracker by reading Robolectric's log for each tag after
 * game events. startWith rewrites the server's config file with text replacements and starts
 * twice, so the second start runs on the stored config. It then clears the log, so only the test's
 * own events are seen.
 */
package com.galvabex.android.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ff.qmah.AppHost;
import com.ff.qmah.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	/**
	 * The exact log line expected under Tapjoy for a tutorial-complete event.
	 */
	static final String PPE = "4f8e2a1c-7b3d-4e9f-a6c5-2d1b8e7f3a90 actionComplete 9b2d7c41-5e8a-4f3b-8c6d-1a7e2f9b4d03";

	/**
	 * Starts twice, the server's config changed by each pair of replacements, and clears the log.
	 */
	static MainActivity startWith(String... replace) throws Exception {
		File docs = AppHost.docs();
		String config = new String(Files.readAllBytes(new File(docs, "config-ff_en.json").toPath()), "UTF-8");
		// Replacements apply in pairs, in order. An odd number of arguments throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < replace.length; i += 2)
			config = config.replace(replace[i], replace[i + 1]);
		AppHost.write(docs, "config-ff_en.json", config);
		AppHost.start(docs);
		// Settling lets the first start fetch and store the edited config before the second start
		// reads it.
		AppHost.settle();
		MainActivity activity = AppHost.start(docs);
		ShadowLog.clear();
		return activity;
	}

	static List<String> logs(String tag) {
		List<String> logs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			logs.add(item.msg);
		return logs;
	}

	@Test
	public void eventsGoWhereTheFlagsAllow() throws Exception {
		// With the fifth flag turned to 0, the three events give one Adjust event, two Flurry
		// events and the Tapjoy line.
		startWith("11111111111111", "11110111111111");
		MainActivity.SDKTrack_create_character();
		MainActivity.SDKTrack_tutorial_start();
		MainActivity.SDKPpa_tutorial_complete();
		assertEquals(Arrays.asList("trackEvent cc4h7a"), logs("Adjust"));
		assertEquals(Arrays.asList("logEvent GALVABEX_CreateCharacter", "logEvent GALVABEX_TutorialStart"),
				logs("Flurry"));
		assertEquals(Arrays.asList(PPE), logs("Tapjoy"));

		// Changing "11" to "10" before the Tapjoy ids and the FLURRY entry to "0" silences Flurry
		// and Tapjoy, while Adjust still gets its event.
		startWith("\"11\", \"4f8e", "\"10\", \"4f8e", "\"FLURRY\": [\"1\"", "\"FLURRY\": [\"0\"");
		MainActivity.SDKTrack_create_character();
		MainActivity.SDKPpa_tutorial_complete();
		assertEquals(Arrays.asList("trackEvent cc4h7a"), logs("Adjust"));
		assertEquals(Arrays.asList(), logs("Flurry"));
		assertEquals(Arrays.asList(), logs("Tapjoy"));
	}

	@Test
	public void installReferrerReachesInMobi() throws Exception {
		MainActivity activity = AppHost.start();
		ShadowLog.clear();
		activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=store"));
		AppHost.settle();
		// The receiver logs the action, the extra's key and its value.
		assertEquals(Arrays.asList("com.android.vending.INSTALL_REFERRER referrer utm_source=store"), logs("InMobi"));
	}
}
