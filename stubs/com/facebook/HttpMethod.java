// Stand-in for the Facebook Android SDK 3 (sign-in and social service): the HTTP verbs a graph
// Request can use.
package com.facebook;

public enum HttpMethod {
	GET, POST, DELETE
}
