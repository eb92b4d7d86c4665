package com.galvabex.android.sdk.android;

public class StringUtils {
	public static final String EMPTY = "";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Replaces every occurrence of search; a null text stays null.
	 */
	public static String replace(String text, String search, String replacement) {
		// search is matched literally, not as a regular expression. A null search or replacement
		// throws.
		return text == null ? null : text.replace(search, replacement);
	}
}
