// Stand-in for the Tapjoy SDK's connect flag names (see TapjoyConnect).
package com.tapjoy;

public class TapjoyConnectFlag {
	public static final String ENABLE_LOGGING = "enable_logging";
}
