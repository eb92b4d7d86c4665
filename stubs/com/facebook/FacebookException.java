// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the base of the
// service's errors.
package com.facebook;

public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
