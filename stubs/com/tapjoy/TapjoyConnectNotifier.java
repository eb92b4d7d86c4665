// Stand-in for the Tapjoy SDK's connect result listener (see TapjoyConnect).
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
