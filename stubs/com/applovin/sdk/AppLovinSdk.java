/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}

	/** Only a test's own call sets this: the ad service then answers a start on the main thread. */
	public static boolean answersForTest;

	private final String key;
	private String mediationProvider;
	private SdkInitializationListener initializationListener;

	private AppLovinSdk(String key) {
		this.key = key;
	}

	/**
	 * This gives a new object on each call, unlike MAX, which returns one shared SDK.
	 */
	public static AppLovinSdk getInstance(String key, AppLovinSdkSettings settings, Context context) {
		return new AppLovinSdk(key);
	}

	public void setMediationProvider(String provider) {
		this.mediationProvider = provider;
	}

	/** There is no ad service to reach, so the start never completes (unless a test says so): the listener is kept, not called. */
	public void initializeSdk(final SdkInitializationListener listener) {
		this.initializationListener = listener;
		if (answersForTest) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onSdkInitialized(new AppLovinSdkConfiguration());
				}
			});
		}
	}
}
