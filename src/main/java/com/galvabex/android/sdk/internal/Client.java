/*
 * Enumerates client platform kinds as bare constants with no data.
 */
package com.galvabex.android.sdk.internal;

public enum Client {
	ipad, iphone, wp7, wp8, android, blackBerry,androidNewWindow,flashIpad,flashIphone,flashAndroid,flashWp7,flashWp8,wp8NewWindow,wp8PostMsg,blackBerryNewWindow;
}
