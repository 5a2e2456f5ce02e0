/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}

	private final String key;
	private String mediationProvider;

	private AppLovinSdk(String key) {
		this.key = key;
	}

	public static AppLovinSdk getInstance(String key, AppLovinSdkSettings settings, Context context) {
		return new AppLovinSdk(key);
	}

	public void setMediationProvider(String provider) {
		this.mediationProvider = provider;
	}

	/** Reports the SDK as started on the main thread, as the service does once it is up. */
	public void initializeSdk(final SdkInitializationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onSdkInitialized(new AppLovinSdkConfiguration());
			}
		});
	}
}
