// Stand-in for the Facebook Android SDK 3 (sign-in and social service): a login refused by the
// service. The project only tests for this type; the stand-in's failures are cancellations.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
