/* Stand-in for the AppLovin MAX SDK (ad service, not rebuilt): only the members the game calls. No ad is ever filled. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/** One ad unit: a load is answered on the main thread with "no fill", so nothing is ever ready. */
class AdUnit {
	static final int NO_FILL = 204;

	final String unitId;
	MaxAdListener listener;
	MaxAdRevenueListener revenueListener;

	AdUnit(String unitId) {
		this.unitId = unitId;
	}

	void load() {
		final MaxAdListener target = listener;
		if (target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.onAdLoadFailed(unitId, new MaxError() {
					public int getCode() {
						return NO_FILL;
					}

					public String getMessage() {
						return "No fill";
					}
				});
			}
		});
	}
}
