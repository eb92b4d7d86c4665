// Stand-in for the Facebook Android SDK 3 (sign-in and social service): a call to the graph
// service. executeAsync answers on the main looper from the stand-in's in-memory GraphModel;
// without an open session the Response carries an error.
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Request {
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	/**
	 * The GraphUser built here has only an id and a name, unlike the SDK's, which is a full graph
	 * object over every field returned.
	 */
	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				GraphUser user = null;
				if (response.getError() == null) {
					JSONObject body = response.body();
					user = new User(body.optString("id"), body.optString("name", null));
				}
				if (callback != null)
					callback.onCompleted(user, response);
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				List<GraphUser> users = null;
				if (response.getError() == null) {
					users = new ArrayList<GraphUser>();
					JSONArray data = response.body().optJSONArray("data");
					for (int i = 0; i < data.length(); i++)
						users.add(new User(data.optJSONObject(i).optString("id"), data.optJSONObject(i).optString("name", null)));
				}
				if (callback != null)
					callback.onCompleted(users, response);
			}
		});
	}

	public static Request newStatusUpdateRequest(Session session, String message, Callback callback) {
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		return new Request(session, "me/feed", parameters, HttpMethod.POST, callback);
	}

	/**
	 * Returns nothing and runs the graph call on the main looper; the Facebook SDK's executeAsync
	 * returns a RequestAsyncTask and does the network call off the main thread.
	 */
	public final void executeAsync() {
		Session.post(new Runnable() {
			public void run() {
				Response response = GraphModel.answer(session, graphPath, parameters, httpMethod);
				Log.d(GraphModel.TAG, httpMethod + " " + graphPath + " -> " + response);
				if (callback != null)
					callback.onCompleted(response);
			}
		});
	}

	@Override
	public String toString() {
		return "{Request: " + httpMethod + " " + graphPath + " " + parameters + "}";
	}

	private static final class User implements GraphUser {
		private final String id;
		private final String name;

		User(String id, String name) {
			this.id = id;
			this.name = name;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		@Override
		public String toString() {
			return "{GraphUser id:" + id + ", name:" + name + "}";
		}
	}
}
