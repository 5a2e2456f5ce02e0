/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.sdk;

import android.content.Context;
import android.net.Uri;

public class AppLovinSdkSettings {
	public static class PolicyFlowSettings {
		private boolean enabled;
		private Uri privacyPolicyUri;

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setPrivacyPolicyUri(Uri uri) {
			this.privacyPolicyUri = uri;
		}
	}

	private final PolicyFlowSettings policyFlowSettings = new PolicyFlowSettings();

	public AppLovinSdkSettings(Context context) {
	}

	public PolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
		return policyFlowSettings;
	}
}
