// Stand-in for the Adjust SDK's attribution, what it hands its listener (see Adjust).
package com.adjust.sdk;

public class AdjustAttribution {
	public final String network;

	AdjustAttribution(String network) {
		this.network = network;
	}

	@Override
	public String toString() {
		return "network " + network;
	}
}
