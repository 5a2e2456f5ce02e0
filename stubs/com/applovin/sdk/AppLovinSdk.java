/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}

	private final String key;
	private String mediationProvider;
	private SdkInitializationListener initializationListener;

	private AppLovinSdk(String key) {
		this.key = key;
	}

	public static AppLovinSdk getInstance(String key, AppLovinSdkSettings settings, Context context) {
		return new AppLovinSdk(key);
	}

	public void setMediationProvider(String provider) {
		this.mediationProvider = provider;
	}

	/** There is no ad service to reach, so the start never completes: the listener is kept, not called. */
	public void initializeSdk(SdkInitializationListener listener) {
		this.initializationListener = listener;
	}
}
