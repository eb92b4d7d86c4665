// Stand-in for the Adjust SDK's start settings (see Adjust).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
	final String appToken, environment;
	LogLevel logLevel;
	Boolean eventBuffering;
	OnAttributionChangedListener listener;

	/**
	 * The context is ignored here; Adjust's own config keeps it.
	 */
	public AdjustConfig(Context context, String appToken, String environment) {
		this.appToken = appToken;
		this.environment = environment;
	}

	public void setLogLevel(LogLevel logLevel) {
		this.logLevel = logLevel;
	}

	public void setEventBufferingEnabled(Boolean eventBuffering) {
		this.eventBuffering = eventBuffering;
	}

	public void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public String toString() {
		return "app " + appToken + " " + environment + " log " + logLevel + " buffering " + eventBuffering;
	}
}
