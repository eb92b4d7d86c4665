// Stand-in for the Facebook Android SDK 3 (sign-in and social service): a login, permission
// request or dialog that ended without the user agreeing (here: nobody is signed in).
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
