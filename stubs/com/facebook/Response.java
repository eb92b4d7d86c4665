// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the answer to a graph
// Request: either an error or a JSON body (shown by toString, read by the stand-in itself).
package com.facebook;

import org.json.JSONObject;

public class Response {
	private final JSONObject body;
	private final FacebookRequestError error;

	Response(JSONObject body, FacebookRequestError error) {
		this.body = body;
		this.error = error;
	}

	public final FacebookRequestError getError() {
		return error;
	}

	/**
	 * There is no getGraphObject here; the SDK's Response has one.
	 */
	JSONObject body() {
		return body;
	}

	@Override
	public String toString() {
		return "{Response: " + (error != null ? "error: " + error.getErrorMessage() : "body: " + body) + "}";
	}
}
