// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the states a login
// session passes through. No real client here; see Session for the small model behind it.
package com.facebook;

public enum SessionState {
	CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
