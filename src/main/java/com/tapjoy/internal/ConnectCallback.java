/*
 * Relays one connect result to the controller: success sets CONNECTED before reporting, so later
 * requests answer at once; failure only reports, and the task then sets FAILED.
 */
package com.tapjoy.internal;

import com.tapjoy.TJConnectListener;

final class ConnectCallback implements TJConnectListener {

    final ConnectionController controller;

    ConnectCallback(ConnectionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onConnectSuccess() {
        controller.setState(ConnectionController.ConnectState.CONNECTED);
        controller.reportResult(true);
    }

    @Override
    public final void onConnectFailure() {
        controller.reportResult(false);
    }

}
