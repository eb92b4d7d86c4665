/*
 * Enumerates the sign-in kinds as bare constants with no data.
 */
package com.galvabex.android.sdk.internal;

public enum AuthType {
	Passport, ContentProvider, Google, Facebook,Guest,AuthCenter
}
