/*
 * Runs a retrying connect on a background task and passes its result to every waiting caller.
 * requestConnect answers at once when CONNECTED; otherwise it queues the listener, stores the
 * params as pending and starts a ConnectTask if none is current. The task connects through the
 * subclass's connect and waits for reportResult to post on the shared flag. On failure it retries
 * after a delay that starts at 1000 ms and doubles each round. One ReentrantLock guards the state,
 * queue, params and retry delay, and its condition cuts retry waits short.
 */
package com.tapjoy.internal;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tapjoy.TJConnectListener;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ConnectionController {

    // Int-based states of the connection lifecycle
    static final class ConnectState {

        public static final int IDLE = 1;

        public static final int CONNECTING = 2;

        public static final int WAITING = 3;

        public static final int FAILED = 4;

        public static final int CONNECTED = 5;

        private static final int[] VALUES = {IDLE, CONNECTING, WAITING, FAILED, CONNECTED};

        public static int[] values() {
            return VALUES.clone();
        }

        protected ConnectState() {
        }

    }

    final class ConnectParams {

        public final Context context;

        public final String key;

        public final Hashtable options;

        /**
         * Stores the application context instead of the given one when available; a null context
         * stays null, and the given context is kept if getApplicationContext returns null.
         */
        public ConnectParams(Context context, String key, Hashtable options) {
            Context appContext = null;
            if (context != null) {
                if (context instanceof Application) {
                    appContext = context;
                } else {
                    appContext = context.getApplicationContext();
                }
            }
            this.context = (appContext != null ? appContext : context);
            this.key = key;
            this.options = options;
        }

    }

    final class ConnectTask extends StateTask {

        /**
         * Set by ConnectTaskObserver before it counts the latch down, so execute reads it after
         * await returns.
         */
        boolean observedFlag;

        private boolean resumed;

        /**
         * Kept so the finally block unregisters from the same context the receiver was registered
         * on.
         */
        private Context receiverContext;

        /**
         * Any connectivity broadcast resets the delay to 1000 ms and signals stateChanged, ending
         * a retry wait early.
         */
        private BroadcastReceiver retryReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                resetRetryDelay();
            }

        };

        @Override
        protected final void execute() {
            // Connects through the subclass with the newest params and waits on the latch for the
            // result reportResult posts on the flag; after a failure, FAILED waits out the retry
            // delay (a connectivity broadcast ends the wait) and tries again.
            receiverContext = consumeParams().context;
            receiverContext.registerReceiver(retryReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            try {
                do {
                    // Read each round, so params from a requestConnect made during a retry are
                    // used on the next attempt.
                    ConnectParams p = consumeParams();
                    setState(ConnectState.CONNECTING);
                    CountDownLatch latch = new CountDownLatch(1);
                    ConnectTaskObserver observer = new ConnectTaskObserver(this, latch);
                    // Added before connect so a result reported while connect is still running is
                    // not missed.
                    SharedObservables.flagObservable.addObserver(observer);
                    if (connect(p.context, p.key, p.options, new ConnectCallback(ConnectionController.this))) {
                        latch.await();
                        if (observedFlag) {
                            return;
                        }
                    } else {
                        // connect returned false, so no result will be posted; drop the observer
                        // and count it as a failure.
                        SharedObservables.flagObservable.deleteObserver(observer);
                    }
                    setState(ConnectState.FAILED);
                } while (awaitRetry(retryDelayMs));
            } catch (InterruptedException e) {
            } finally {
                unregisterRetryReceiver();
            }
        }

        @Override
        protected final void onResume() {
            resumed = true;
            resetRetryDelay();
        }

        @Override
        protected final void onPause() {
            // WAITING keeps awaitRetry waiting past each timeout until resetRetryDelay signals.
            setState(ConnectState.WAITING);
        }

        @Override
        protected final void onDetach() {
            // Cleared only if still current, so the next requestConnect starts a new task.
            if (connectTask == this) {
                connectTask = null;
            }
            if (state == ConnectState.WAITING) {
                setState(ConnectState.IDLE);
            }
        }

        private void unregisterRetryReceiver() {
            receiverContext.unregisterReceiver(retryReceiver);
        }

    }

    private final ReentrantLock lock = new ReentrantLock();

    private final Condition stateChanged = lock.newCondition();

    volatile int state = ConnectState.IDLE;

    private final LinkedList<TJConnectListener> queue = new LinkedList<TJConnectListener>();

    ConnectParams params;

    private ConnectParams pendingParams;

    ConnectTask connectTask;

    long retryDelayMs = 1000L;

    /**
     * Does not signal stateChanged; a waiting awaitRetry notices a new state only at its next
     * timeout.
     */
    final void setState(int newState) {
        lock.lock();
        try {
            state = newState;
        } finally {
            lock.unlock();
        }
    }

    public abstract boolean connect(Context context, String key, Hashtable options, TJConnectListener action);

    final ConnectParams consumeParams() {
        lock.lock();
        try {
            if (pendingParams != null) {
                params = pendingParams;
                pendingParams = null;
            }
            return params;
        } finally {
            lock.unlock();
        }
    }

    final void resetRetryDelay() {
        lock.lock();
        try {
            retryDelayMs = 1000L;
            stateChanged.signal();
        } finally {
            lock.unlock();
        }
    }

    final boolean awaitRetry(long ms) {
        lock.lock();
        try {
            // Waits ms, doubling the delay for the next retry; while paused (WAITING) only
            // resetRetryDelay ends the wait. False when interrupted, which ends the retries.
            retryDelayMs = ms * 2;
            // await returns false on timeout; a signal exits at once. Example: ms 1000 while
            // WAITING waits 1000 ms per round until signalled, and the next delay is 2000.
            while (!stateChanged.await(ms, TimeUnit.MILLISECONDS) && state == ConnectState.WAITING) {
            }
            // Also true after a signal, so the task retries at once; if resetRetryDelay sent the
            // signal, the next delay is back to 1000.
            return true;
        } catch (InterruptedException e) {
            return false;
        } finally {
            lock.unlock();
        }
    }

    final void reportResult(boolean success) {
        lock.lock();
        try {
            // Tells every queued listener the result, then posts it on the flag for the task.
            while (!queue.isEmpty()) {
                // Each listener is removed before it is called, so it hears only one result;
                // callbacks run while the lock is held.
                TJConnectListener listener = queue.removeFirst();
                if (success) {
                    listener.onConnectSuccess();
                } else {
                    listener.onConnectFailure();
                }
            }
        } finally {
            lock.unlock();
        }
        // Posted outside the lock, after every queued listener has been told.
        SharedObservables.flagObservable.set(success);
    }

    public final boolean requestConnect(Context context, String key, Hashtable options, TJConnectListener listener) {
        lock.lock();
        try {
            // Answers at once when connected; otherwise queues the listener for the next result,
            // keeps the params for the next attempt and starts a task when none runs.
            if (state == ConnectState.CONNECTED) {
                listener.onConnectSuccess();
                return true;
            }
            queue.add(listener);
            // Replaces any earlier pending params; only the newest reach the next attempt.
            pendingParams = new ConnectParams(context, key, options);
            // At most one task is started here; later calls just queue while it runs.
            if (connectTask == null) {
                connectTask = new ConnectTask();
                connectTask.start();
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

}
