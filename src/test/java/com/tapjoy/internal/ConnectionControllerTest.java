/*
 * Checks ConnectionController against a fake connect that fails its first call and succeeds on
 * every later one. The first request's listener hears the failure. A second request with a new key
 * connects no sooner than one second after the first began. Once the controller is CONNECTED, a
 * third request is answered before requestConnect returns and no further connect call is made.
 */
package com.tapjoy.internal;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tapjoy.TJConnectListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionControllerTest {
	/**
	 * Callbacks may add to this from another thread while await polls it, so it is a synchronized
	 * list.
	 */
	final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	TJConnectListener listener(final String name) {
		return new TJConnectListener() {
			public void onConnectSuccess() {
				heard.add(name + " connected");
			}

			public void onConnectFailure() {
				heard.add(name + " failed");
			}
		};
	}

	/**
	 * Polls every 10 ms until size events have been heard or 10 seconds pass; on timeout it
	 * returns quietly, and the assertions that follow report the miss.
	 */
	void await(int size) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 10000; heard.size() < size && System.currentTimeMillis() < end;)
			Thread.sleep(10);
	}

	@Test
	public void failsRetriesAfterTheDelayThenConnectsAndAnswersAtOnce() throws Exception {
		final List<String> keys = Collections.synchronizedList(new ArrayList<String>());
		ConnectionController controller = new ConnectionController() {
			public boolean connect(Context context, String key, Hashtable options, TJConnectListener action) {
				keys.add(key);
				// Only the first call fails, so k1 fails and every later key connects.
				if (keys.size() == 1)
					action.onConnectFailure();
				else
					action.onConnectSuccess();
				return true;
			}
		};
		Context app = RuntimeEnvironment.getApplication();
		long start = System.currentTimeMillis();
		controller.requestConnect(app, "k1", new Hashtable(), listener("first"));
		await(1);
		controller.requestConnect(app, "k2", new Hashtable(), listener("second"));
		await(2);
		assertEquals("[first failed, second connected]", heard.toString());
		assertEquals("[k1, k2]", keys.toString());
		assertEquals(true, System.currentTimeMillis() - start >= 1000);
		assertEquals(ConnectionController.ConnectState.CONNECTED, controller.state);

		// The controller is already CONNECTED, so the third listener must have heard success
		// before this call returns, and keys must stay at two.
		controller.requestConnect(app, "k3", new Hashtable(), listener("third"));
		assertEquals("[first failed, second connected, third connected]", heard.toString());
		assertEquals(2, keys.size());
	}
}
