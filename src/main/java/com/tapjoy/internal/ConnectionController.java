package com.tapjoy.internal;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tapjoy.TJConnectListener;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds connection state under one lock; setState, consumeParams and resetRetryDelay all take it,
 * so reads of params and retryDelayMs stay consistent.
 */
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
            // Returns a copy so callers cannot alter the shared array.
            return VALUES.clone();
        }

        protected ConnectState() {
        }

    }

    final class ConnectParams {

        public final Context context;

        public final String key;

        public final Hashtable options;

        public ConnectParams(Context context, String key, Hashtable options) {
            Context appContext = null;
            if (context != null) {
                if (context instanceof Application) {
                    appContext = context;
                } else {
                    appContext = context.getApplicationContext();
                }
            }
            // Falls back to the given context when no application context is available, so a
            // non-null context is never replaced by null.
            this.context = (appContext != null ? appContext : context);
            this.key = key;
            this.options = options;
        }

    }

    final class ConnectTask extends StateTask {

        boolean observedFlag;

        private boolean resumed;

        private Context receiverContext;

        private BroadcastReceiver retryReceiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                // Any broadcast to this receiver resets the retry delay, ending the current wait.
                resetRetryDelay();
            }

        };

        private ConnectTask() {
        }

        ConnectTask(byte b) {
            this();
        }

        @Override
        protected final native void b();

        @Override
        protected final void onResume() {
            resumed = true;
            resetRetryDelay();
        }

        @Override
        protected final void onPause() {
            // Pausing parks the connection in WAITING rather than IDLE.
            setState(ConnectState.WAITING);
        }

        @Override
        protected final void onDetach() {
            // Clears the controller's reference only if it still points at this task, so a newer
            // task is not dropped.
            if (connectTask == this) {
                connectTask = null;
            }
            // A detached task in WAITING drops back to IDLE; other states such as CONNECTED or
            // FAILED are kept.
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

    private final LinkedList queue = new LinkedList();

    ConnectParams params;

    private ConnectParams pendingParams;

    ConnectTask connectTask;

    long retryDelayMs = 1000L;

    final void setState(int newState) {
        lock.lock();
        try {
            int prevState = state;
            state = newState;
        } finally {
            lock.unlock();
        }
    }

    public abstract boolean connect(Context context, String key, Hashtable options, TJConnectListener action);

    final ConnectParams consumeParams() {
        lock.lock();
        try {
            // Pending params replace the current ones once and are then cleared; with none
            // pending, the last params are returned again.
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
            // Restores the 1000 ms starting delay and wakes one thread waiting on stateChanged so
            // it can retry at once.
            retryDelayMs = 1000L;
            stateChanged.signal();
        } finally {
            lock.unlock();
        }
    }

    final native boolean a(long ms);

    final native void a(boolean success);

    public final native boolean b(Context context, String key, Hashtable options, TJConnectListener listener);

}
