/*
 * One-shot observer on the shared flag: on its first update it removes itself, stores whether the
 * posted value is TRUE in the task, then releases the latch that execute awaits.
 */
package com.tapjoy.internal;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;

final class ConnectTaskObserver implements Observer {

    final ConnectionController.ConnectTask task;

    final CountDownLatch latch;

    ConnectTaskObserver(ConnectionController.ConnectTask task, CountDownLatch latch) {
        this.task = task;
        this.latch = latch;
    }

    @Override
    public final void update(Observable o, Object arg) {
        SharedObservables.flagObservable.deleteObserver(this);
        task.observedFlag = Boolean.TRUE.equals(arg);
        latch.countDown();
    }

}
