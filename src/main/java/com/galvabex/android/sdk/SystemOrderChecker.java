/*
 * Resends held bill orders to the BILL_BASE_URI service on a worker thread until each is accepted.
 * Orders come from add() and from a file in the app's files dir, which the constructor reads and
 * then deletes; stop() writes the rest back to that file. The worker runs one pass, then waits on
 * the thread object until resume() or stop() notifies it. start() must be called exactly once,
 * since a Thread cannot be started twice.
 */
package com.galvabex.android.sdk;

import android.content.Context;
import android.os.Handler;

import com.galvabex.android.sdk.android.JsonUtils;
import com.galvabex.android.sdk.internal.Config;
import com.galvabex.android.sdk.internal.Http;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class SystemOrderChecker implements Runnable {
	private Handler uiHandler;
	private Context context;
	private boolean running = false;
	private Thread thread;
	private FireflyPreferences mConfig;
	private JSONArray list = new JSONArray();

	public SystemOrderChecker(Handler handler, Context context) {
		this.uiHandler = handler;
		this.context = context;
		try {
			mConfig = FireflyPreferences.single(context);
			thread = new Thread(this);
			File f = new File(context.getFilesDir()
					+ "/rodcell/rodcell_order");
			if (f.exists() && f.canRead()) {
				try {
					list = new JSONArray(Http.readFile(f));
				} catch (Exception e) {
					e.printStackTrace();
				}
				f.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void add(JSONObject json) {
		list.put(json);
	}

	public void start() {
		this.running = true;
		thread.start();
	}

	public boolean started() {
		return this.running;
	}

	public void resume() {
		synchronized (this.thread) {
			this.thread.notify();
		}
	}

	public void run() {
		while (true) {
			try {
				while (true) {
					synchronized (this.thread) {
						execute();
					}
					if (!this.running) {
						break;
					}
					synchronized (this.thread) {
						// wait() releases the lock so resume() and stop() can enter and notify.
						// stop() clears running first, so the check after waking ends the loop.
						this.thread.wait();
						if (!this.running)
							break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			if (this.running) {
				thread = new Thread(this);
				thread.start();
			}
			return;
		}
	}

	/**
	 * Sends each order held to the bill service and drops those it accepts.
	 */
	private void execute() {
		// Walks backward so that remove(i) does not shift entries not yet sent. A rejected or
		// failed order stays for the next pass.
		for (int i = list.length() - 1; i >= 0; i--) {
			try {
				String reply = Http.http_post(mConfig.optString(Config.BILL_BASE_URI),
						JsonUtils.getRequestJSON("bill", list.getJSONObject(i)).toString());
				if (AsyncTaskBasement.toResult(reply).isSuccess())
					list.remove(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Ends the worker and saves the orders not yet accepted, for the next checker to load.
	 */
	public void stop() {
		// Holding the lock makes stop() wait for a pass in progress, so the saved list reflects
		// that pass's removals.
		synchronized (this.thread) {
			this.running = false;
			this.thread.notify();
			try {
				Http.writeFile(new File(context.getFilesDir() + "/rodcell/rodcell_order"), list.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
