/*
 * Builds the request envelope posted to the servers: a shallow copy of the parameters under
 * Constant.CALL_PARA beside the service name under Constant.SERVICE_NAME.
 */
package com.galvabex.android.sdk.android;

import com.galvabex.android.sdk.Constant;

import java.util.Iterator;

import org.json.JSONObject;

public class JsonUtils {
	public static JSONObject getRequestJSON(String serviceName,
			JSONObject params) {
		JSONObject re = new JSONObject();
		try {
			JSONObject callPara = new JSONObject();
			// Null params still give an empty call-parameter object, so the envelope keeps both
			// keys.
			if (params != null) {
				Iterator<String> it = params.keys();
				while (it.hasNext()) {
					String key = it.next();
					callPara.putOpt(key, params.get(key));
				}
			}
			re.putOpt(Constant.CALL_PARA, callPara);
			re.putOpt(Constant.SERVICE_NAME, serviceName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re;
	}
}
