// Stand-in for Google Play services' Plus Person: the signed-in player's profile, here only the id
// and the display name.
package com.google.android.gms.plus.model.people;

public class Person {
	private final String mId;
	private final String mDisplayName;

	public Person(String id, String displayName) {
		mId = id;
		mDisplayName = displayName;
	}

	public String getId() {
		return mId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	@Override
	public String toString() {
		return "Person(" + mId + ", " + mDisplayName + ")";
	}
}
