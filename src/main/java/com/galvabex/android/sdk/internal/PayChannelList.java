package com.galvabex.android.sdk.internal;

import com.galvabex.android.sdk.FireflyPreferences;
import com.galvabex.android.sdk.android.JsonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取后台配置的游戏支付渠道
 */
public class PayChannelList {
	
	/**
	 * Returns the game's payment channels as configured on the server (PayChannel name to its
	 * label), empty when the server cannot be asked; the SDK must have started.
	 */
	public static Map<String, String> getPayChannelList() {
		Map<String, String> channels = new HashMap<String, String>();
		try {
			FireflyPreferences config = FireflyPreferences.single(null);
			JSONObject params = new JSONObject().put(Config.APP_ID.name(), config.optString(Config.APP_ID));
			JSONObject data = new JSONObject(Http.http_post(config.optString(Config.BILL_BASE_URI),
					JsonUtils.getRequestJSON("payChannelList", params).toString())).getJSONObject("data");
			for (Iterator<String> it = data.keys(); it.hasNext();) {
				String name = it.next();
				channels.put(name, data.getString(name));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channels;
	}
}
