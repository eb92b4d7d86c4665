package com.galvabex.android.sdk.internal;

import java.util.Map;

/**
 * 获取后台配置的游戏支付渠道
 */
public class PayChannelList {
	
	/**
	 * Native; returns the game's payment channels as configured on the server.
	 */
	public native static Map<String, String> getPayChannelList();
}
