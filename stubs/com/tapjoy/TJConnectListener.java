// Stand-in for the Tapjoy SDK's connect listener interface, which com.tapjoy.internal implements.
package com.tapjoy;

public interface TJConnectListener {
	void onConnectSuccess();

	void onConnectFailure();
}
