/*
 * Holds the parameters of one login or account-switch request. Every field is set by the
 * constructor. Only callback and authType can be changed later, through setters that return the
 * same object so the calls can be chained.
 */
package com.galvabex.android.sdk.model;

import com.galvabex.android.sdk.internal.AuthType;

/**
 * One authentication request: whether its result goes to the callback, whether it switches the
 * user, the credentials and the login type.
 */
public class Auth {
	private boolean callback;
	private boolean userSwitch;
	private String userName;
	private String password;
	private String thirdUserId;
	private String thirdAccessToken;
	private AuthType authType;

	public Auth(boolean callback, boolean userSwitch, String userName, String password, String thirdUserId,
			String thirdAccessToken, AuthType authType) {
		this.callback = callback;
		this.userSwitch = userSwitch;
		this.userName = userName;
		this.password = password;
		this.thirdUserId = thirdUserId;
		this.thirdAccessToken = thirdAccessToken;
		this.authType = authType;
	}

	/**
	 * Returns this, so the call can be chained with setAuthType on the same request.
	 */
	public Auth setCallback(boolean callback) {
		this.callback = callback;
		return this;
	}

	public boolean isUserSwitch() {
		return userSwitch;
	}

	public String getThirdUserId() {
		return thirdUserId;
	}

	public String getThirdAccessToken() {
		return thirdAccessToken;
	}

	public AuthType getAuthType() {
		return authType;
	}

	public Auth setAuthType(AuthType authType) {
		this.authType = authType;
		return this;
	}
}
