// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the signed-in user as
// the "me" request returns it.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
