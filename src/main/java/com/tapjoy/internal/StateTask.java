package com.tapjoy.internal;

/**
 * Work that runs once on its own thread: start() runs execute() there, then onDetach() when it ends.
 * Subclasses hear onResume() and onPause() when the task is resumed or paused.
 */
abstract class StateTask {
	public final void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					execute();
				} finally {
					// onDetach runs even when execute throws; the exception still ends the thread
					// afterwards.
					onDetach();
				}
			}
		}).start();
	}

	protected abstract void execute();

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onDetach() {
	}
}
