// Stand-in for Google Play services' Plus: the API a GoogleApiClient adds for profile sign-in, and
// PeopleApi answering with the signed-in test player.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final String API = "Plus.API";

	private Plus() {
	}

	public static final class PeopleApi {
		private PeopleApi() {
		}

		/**
		 * The connected player, or null when the client is not connected.
		 */
		public static Person getCurrentPerson(GoogleApiClient client) {
			String id = client.getTestPlayerId();
			return id == null ? null : new Person(id, client.getTestPlayerName());
		}
	}
}
