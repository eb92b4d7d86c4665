package com.tapjoy.internal;

/**
 * Work that runs once on its own thread: start() runs b() there, then onDetach() when it ends.
 * Subclasses hear onResume() and onPause() when the task is resumed or paused.
 */
abstract class StateTask {
	public final void start() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					b();
				} finally {
					onDetach();
				}
			}
		}).start();
	}

	protected abstract void b();

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onDetach() {
	}
}
