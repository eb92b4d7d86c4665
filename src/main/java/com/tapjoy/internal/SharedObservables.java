package com.tapjoy.internal;

import java.util.Observable;

/**
 * Observables shared by the Tapjoy internals.
 */
final class SharedObservables {
	/**
	 * Tells its observers each new value of one boolean flag.
	 */
	static final FlagObservable flagObservable = new FlagObservable();

	static final class FlagObservable extends Observable {
		void set(boolean value) {
			// Without setChanged, notifyObservers does nothing. Every call notifies, even when the
			// value is the same as before.
			setChanged();
			notifyObservers(Boolean.valueOf(value));
		}
	}
}
