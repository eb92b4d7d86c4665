/*
 * Reacts once to a value posted on the shared flag: unless it is TRUE or the controller lacks
 * params or a context, it starts a fresh ConnectTask and makes it the current one.
 */
package com.tapjoy.internal;

import java.util.Observable;
import java.util.Observer;

final class ConnectionObserver implements Observer {

    final ConnectionController controller;

    ConnectionObserver(ConnectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void update(Observable o, Object arg) {
        SharedObservables.flagObservable.deleteObserver(this);

        if (!(Boolean.TRUE.equals(arg) || controller.params == null || controller.params.context == null)) {
            controller.connectTask = controller.new ConnectTask();
            controller.connectTask.start();
        }
    }

}
