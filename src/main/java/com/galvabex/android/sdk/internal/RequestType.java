package com.galvabex.android.sdk.internal;

/**
 * Facebook actions the SDK can hold pending while a session opens.
 */
public enum RequestType {
	/**
	 * NONE means no Facebook action is waiting.
	 */
	NONE, FACEBOOK_AUTH, SHARE_TO_FACEBOOK_TIMELINE, QUERY_APP_FRIENDS, SEND_GAME_REQUESTS, QUERY_GAME_REQUESTS, DELETE_GAME_REQUESTS
}
