/*
 * Models a passport account and the process-wide signed-in user. parseUser builds a new User from
 * JSON with optString, so a missing key gives an empty string, and only malformed JSON throws
 * JSONException. isAuthSuccess counts a login as done once current has a non-empty ppid.
 */
package com.galvabex.android.sdk.model;

import com.galvabex.android.sdk.android.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A passport account; current is the one signed in, empty until a login succeeds.
 */
public class User {
	/**
	 * Starts with every field null, so isAuthSuccess stays false until a ppid is set or current is
	 * replaced.
	 */
	public static User current = new User();

	private String id;
	private String ppid;
	private String loginType;
	private String thirdId;
	private String createTime;

	/**
	 * Reads a user from the JSON the passport service sends and the SDK saves.
	 */
	public static User parseUser(String json) throws JSONException {
		JSONObject jo = new JSONObject(json);
		User user = new User();
		user.id = jo.optString("id");
		user.ppid = jo.optString("ppid");
		user.loginType = jo.optString("loginType");
		user.thirdId = jo.optString("thirdId");
		user.createTime = jo.optString("createTime");
		return user;
	}

	public static boolean isAuthSuccess() {
		// Both a null current and a null or empty ppid count as not signed in.
		return current != null && !StringUtils.isEmpty(current.ppid);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPpid() {
		return ppid;
	}

	public void setPpid(String ppid) {
		this.ppid = ppid;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getThirdId() {
		return thirdId;
	}

	public void setThirdId(String thirdId) {
		this.thirdId = thirdId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
