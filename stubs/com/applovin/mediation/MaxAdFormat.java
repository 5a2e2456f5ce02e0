/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.mediation;

public class MaxAdFormat {
	private final String displayName;

	public MaxAdFormat(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}
