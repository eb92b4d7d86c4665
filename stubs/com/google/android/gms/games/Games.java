// Stand-in for Google Play services' Games: the API and scope a GoogleApiClient adds, sign-out,
// and Achievements/Leaderboards for the signed-in test player. Achievement progress is kept per
// client in memory and logged; the screens are Intents nothing here answers.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Sign-out only disconnects the client, and each Achievements or Leaderboards call throws
 * IllegalStateException when that client is not connected.
 */
public final class Games {
	private static final String TAG = "Games";

	public static final String API = "Games.API";
	public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

	private Games() {
	}

	public static void signOut(GoogleApiClient client) {
		Log.d(TAG, "signOut()");
		client.disconnect();
	}

	static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected())
			throw new IllegalStateException("GoogleApiClient is not connected");
	}

	public static final class Achievements {
		/**
		 * Per client: achievement id to steps so far; a negative value means unlocked.
		 */
		private static final Map<GoogleApiClient, Map<String, Integer>> sProgress = new WeakHashMap<GoogleApiClient, Map<String, Integer>>();

		private Achievements() {
		}

		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		public static void unlock(GoogleApiClient client, String id) {
			checkConnected(client);
			synchronized (sProgress) {
				progressOf(client).put(id, -1);
			}
			Log.d(TAG, "achievement unlocked: " + id + " player=" + client.getTestPlayerId());
		}

		/**
		 * Unlike the real service, which keeps progress per player on its servers, this stub keeps
		 * steps in memory per client object, so a new client starts again from zero.
		 */
		public static void increment(GoogleApiClient client, String id, int numSteps) {
			checkConnected(client);
			int steps;
			synchronized (sProgress) {
				Map<String, Integer> progress = progressOf(client);
				Integer old = progress.get(id);
				if (old != null && old < 0) {
					Log.d(TAG, "achievement already unlocked: " + id);
					return;
				}
				steps = (old == null ? 0 : old) + numSteps;
				progress.put(id, steps);
			}
			Log.d(TAG, "achievement incremented: " + id + " by " + numSteps + " to " + steps + " player=" + client.getTestPlayerId());
		}

		private static Map<String, Integer> progressOf(GoogleApiClient client) {
			Map<String, Integer> progress = sProgress.get(client);
			if (progress == null) {
				progress = new HashMap<String, Integer>();
				sProgress.put(client, progress);
			}
			return progress;
		}
	}

	public static final class Leaderboards {
		private Leaderboards() {
		}

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
		}
	}
}
