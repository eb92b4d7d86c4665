package com.ff.qmah;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.Session;
import com.galvabex.android.sdk.AnalyticsManager;
import com.galvabex.android.sdk.FireflyPreferences;
import com.galvabex.android.sdk.MonetizationManager;
import com.galvabex.android.sdk.model.User;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import publisher.PublisherServer;

/**
 * The host's part: the publisher's server stand-in, up once, and MainActivity built the way
 * Android starts the app.
 */
public class AppHost {
	/**
	 * There is one server for the whole JVM, started during class initialization. If it fails to
	 * start, every class that uses AppHost fails.
	 */
	public static final PublisherServer server = new PublisherServer();

	static {
		try {
			server.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new start of the app's process: the SDK's singletons go, what the app stored stays.
	 */
	public static MainActivity start() {
		return start(PublisherServer.DEFAULT_DOCS);
	}

	/**
	 * A start with the server answering from these documents.
	 */
	public static MainActivity start(File docs) {
		server.docs = docs;
		// served is cleared on each start, so a test can wait for what this start fetched.
		server.served.clear();
		// The SDK singletons are nulled so that the next access builds new ones. The field names
		// must match, or start throws IllegalStateException.
		clear(FireflyPreferences.class, "instance");
		clear(AnalyticsManager.class, "mAnalyticsManager");
		clear(MonetizationManager.class, "mMonetizationManager");
		User.current = new User();
		Session.setTestUser(null, null, null);
		Session.setActiveSession(null);
		GoogleApiClient.setTestPlayer(null, null);
		// setup() runs the activity through create, start and resume.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/**
	 * A new folder with the default documents in it, where a test writes its own.
	 */
	public static File docs() throws IOException {
		File dir = Files.createTempDirectory("docs").toFile();
		for (File f : PublisherServer.DEFAULT_DOCS.listFiles())
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		return dir;
	}

	public static void write(File docs, String name, String content) throws IOException {
		Files.write(new File(docs, name).toPath(), content.getBytes("UTF-8"));
	}

	/**
	 * Runs the main looper until the condition holds, while background tasks go on.
	 */
	public static void await(BooleanSupplier condition) {
		// This polls for up to 10 s, idling the looper before each check and sleeping 20 ms
		// between checks. On timeout the test fails.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			pause(20);
		}
		fail("timed out");
	}

	/**
	 * Lets the background tasks end and runs what they post.
	 */
	public static void settle() {
		// About 300 ms in all (15 × 20 ms), with no condition checked. Anything slower needs
		// await.
		for (int i = 0; i < 15; i++) {
			pause(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * What the game has heard through UnityPlayer.UnitySendMessage so far.
	 */
	public static List<String> unityMessages() {
		List<String> messages = new ArrayList<>();
		// The game's messages are the log lines tagged "Unity".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			messages.add(item.msg);
		return messages;
	}

	static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is set again, so the interrupt is not lost.
			Thread.currentThread().interrupt();
		}
	}

	static void clear(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			// Passing null as the target works only for static fields.
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
