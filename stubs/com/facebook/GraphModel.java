// Stand-in for the Facebook Graph service behind the Facebook Android SDK 3 (sign-in and social
// service). Not an SDK class: the stand-in's own small in-memory service. It knows the one user a
// test signed in and the friends a test gave that user (GET me/friends, with user_friends), the
// app requests sent through WebDialog (listed by GET me/apprequests, removed by DELETE of their
// ids) and the status updates posted to me/feed (POST needs publish_actions).
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class GraphModel {
	static final String TAG = "FacebookGraph";

	private static String userId;
	private static String userName;
	private static String userToken;

	private static long nextId = 100000001L;
	private static final List<JSONObject> appRequests = new ArrayList<JSONObject>();
	private static final List<JSONObject> statuses = new ArrayList<JSONObject>();
	private static final List<String[]> friends = new ArrayList<String[]>();

	private GraphModel() {
	}

	static synchronized void signIn(String id, String name, String token) {
		if (id != null && token == null)
			throw new IllegalArgumentException("a signed-in user needs a token");
		userId = id;
		userName = id == null ? null : name;
		userToken = id == null ? null : token;
		friends.clear();
		Log.d(TAG, id == null ? "nobody signed in" : "signed in: " + id + " (" + name + ")");
	}

	static synchronized void addFriend(String id, String name) {
		friends.add(new String[] { id, name });
	}

	/** The signed-in user as {id, name, token}, or null. */
	static synchronized String[] currentUser() {
		return userId == null ? null : new String[] { userId, userName, userToken };
	}

	static synchronized boolean isSignedIn(String token) {
		return token != null && token.equals(userToken);
	}

	/** What the requests dialog does when the user sends: records the app request, or cancels. */
	public static synchronized Bundle sendAppRequest(Session session, Bundle params) {
		if (session == null || !session.isOpened() || !isSignedIn(session.getAccessToken()))
			throw new FacebookOperationCanceledException("Request dialog closed: nobody is signed in");
		List<String> to = splitIds(params == null ? null : params.getString("to"));
		if (to.isEmpty())
			throw new FacebookOperationCanceledException("Request dialog closed: no recipient chosen");
		try {
			JSONObject request = new JSONObject();
			request.put("id", String.valueOf(nextId++));
			request.put("from", new JSONObject().put("id", session.getUserId()).put("name", session.getUserName()));
			request.put("to", new JSONArray(to));
			for (String key : new String[] { "message", "data", "action_type", "title" })
				if (params.getString(key) != null)
					request.put(key, params.getString(key));
			if (params.getString("object_id") != null)
				request.put("object", new JSONObject().put("id", params.getString("object_id")));
			request.put("created_time", now());
			appRequests.add(request);
			Log.d(TAG, "app request recorded: " + request);

			Bundle values = new Bundle();
			values.putString("request", request.getString("id"));
			values.putString("to", join(to));
			for (int i = 0; i < to.size(); i++)
				values.putString("to[" + i + "]", to.get(i));
			return values;
		} catch (JSONException e) {
			throw new FacebookException("Could not record the request: " + e.getMessage());
		}
	}

	/**
	 * Only paths on the signed-in user, or a request id to delete, are served; a GET of another
	 * user's id, which the Graph API answers with that user's public fields, gets an unknown-path
	 * error here.
	 */
	static synchronized Response answer(Session session, String graphPath, Bundle params, HttpMethod method) {
		if (session == null || !session.isOpened())
			return error("An open session is required for " + method + " " + graphPath);
		if (!isSignedIn(session.getAccessToken()))
			return error("Error validating access token: the user is no longer signed in");
		String me = session.getUserId();
		List<String> parts = new ArrayList<String>();
		for (String part : (graphPath == null ? "" : graphPath).split("/"))
			if (part.length() > 0)
				parts.add(part.equals("me") ? me : part);
		if (params == null)
			params = new Bundle();
		try {
			if (parts.isEmpty() && method == HttpMethod.DELETE) {
				String ids = params.getString("ids") != null ? params.getString("ids") : params.getString("request_ids");
				return deleteRequests(me, splitIds(ids));
			}
			if (parts.size() == 1 && method == HttpMethod.DELETE)
				return deleteRequests(me, parts);
			if (parts.size() == 1 && parts.get(0).equals(me) && method == HttpMethod.GET)
				return new Response(new JSONObject().put("id", me).put("name", session.getUserName()), null);
			if (parts.size() == 2 && parts.get(0).equals(me) && parts.get(1).equals("apprequests") && method == HttpMethod.GET)
				return listRequests(me, params.getString("fields"));
			if (parts.size() == 2 && parts.get(0).equals(me) && parts.get(1).equals("friends") && method == HttpMethod.GET)
				return listFriends(session);
			if (parts.size() == 2 && parts.get(0).equals(me) && parts.get(1).equals("feed"))
				return feed(session, params, method);
		} catch (JSONException e) {
			return error("Bad graph data: " + e.getMessage());
		}
		return error("Unknown path components: " + method + " " + graphPath);
	}

	private static Response listRequests(String me, String fields) throws JSONException {
		List<String> wanted = splitIds(fields);
		JSONArray data = new JSONArray();
		for (JSONObject request : appRequests) {
			// Requests the signed-in user sent are listed too; the Graph API's me/apprequests
			// lists only requests the user received.
			if (!involves(request, me))
				continue;
			if (wanted.isEmpty()) {
				data.put(new JSONObject(request.toString()));
				continue;
			}
			JSONObject shown = new JSONObject().put("id", request.get("id"));
			for (String field : wanted)
				if (request.has(field))
					shown.put(field, request.get(field));
			data.put(shown);
		}
		return new Response(new JSONObject().put("data", data), null);
	}

	// The user's friends show only to an app the user granted user_friends.
	private static Response listFriends(Session session) throws JSONException {
		// Every friend a test added is listed; since Graph API v2.0 the service lists only friends
		// who also use the app.
		if (!session.getPermissions().contains("user_friends"))
			return error("(#200) Requires the user_friends permission");
		JSONArray data = new JSONArray();
		for (String[] friend : friends)
			data.put(new JSONObject().put("id", friend[0]).put("name", friend[1]));
		return new Response(new JSONObject().put("data", data), null);
	}

	// An id is a request id, or "<request id>_<user id>" as the service writes them to a recipient.
	private static Response deleteRequests(String me, List<String> ids) throws JSONException {
		if (ids.isEmpty())
			return error("No ids given to delete");
		JSONObject result = new JSONObject();
		for (String id : ids) {
			String requestId = id.indexOf('_') > 0 ? id.substring(0, id.indexOf('_')) : id;
			boolean removed = false;
			for (Iterator<JSONObject> it = appRequests.iterator(); it.hasNext();) {
				JSONObject request = it.next();
				if (request.getString("id").equals(requestId) && involves(request, me)) {
					it.remove();
					removed = true;
				}
			}
			result.put(id, removed);
		}
		Log.d(TAG, "app requests deleted: " + result);
		return new Response(result, null);
	}

	private static Response feed(Session session, Bundle params, HttpMethod method) throws JSONException {
		String me = session.getUserId();
		if (method == HttpMethod.POST) {
			if (!session.getPermissions().contains("publish_actions"))
				return error("(#200) Requires the publish_actions permission");
			String message = params.getString("message");
			if (message == null || message.length() == 0)
				return error("A status update needs a message");
			JSONObject status = new JSONObject().put("id", me + "_" + nextId++).put("message", message)
					.put("from", new JSONObject().put("id", me).put("name", session.getUserName())).put("created_time", now());
			statuses.add(status);
			Log.d(TAG, "status update recorded: " + status);
			return new Response(new JSONObject().put("id", status.getString("id")), null);
		}
		if (method == HttpMethod.GET) {
			JSONArray data = new JSONArray();
			for (int i = statuses.size() - 1; i >= 0; i--)
				if (statuses.get(i).getJSONObject("from").getString("id").equals(me))
					data.put(new JSONObject(statuses.get(i).toString()));
			return new Response(new JSONObject().put("data", data), null);
		}
		return error("Unsupported method on the feed: " + method);
	}

	private static boolean involves(JSONObject request, String user) throws JSONException {
		if (request.getJSONObject("from").getString("id").equals(user))
			return true;
		JSONArray to = request.getJSONArray("to");
		for (int i = 0; i < to.length(); i++)
			if (to.getString(i).equals(user))
				return true;
		return false;
	}

	/**
	 * An error here holds only a message; Graph API errors also carry a code, a type and an HTTP
	 * status.
	 */
	private static Response error(String message) {
		Log.d(TAG, "error: " + message);
		return new Response(null, new FacebookRequestError(message));
	}

	private static List<String> splitIds(String text) {
		List<String> ids = new ArrayList<String>();
		if (text != null)
			for (String id : Arrays.asList(text.split(",")))
				if (id.trim().length() > 0)
					ids.add(id.trim());
		return ids;
	}

	private static String join(List<String> ids) {
		StringBuilder sb = new StringBuilder();
		for (String id : ids)
			sb.append(sb.length() > 0 ? "," : "").append(id);
		return sb.toString();
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
