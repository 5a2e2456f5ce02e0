/* Stand-in for Play in-app review (store service, not rebuilt): there is no Play Store here, so a review request fails. */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

public class ReviewManagerFactory {
	public static ReviewManager create(Context context) {
		return new ReviewManager() {
			public Task<ReviewInfo> requestReviewFlow() {
				return Task.forException(new IllegalStateException("Play Store not available"));
			}

			public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
				return Task.forException(new IllegalStateException("Play Store not available"));
			}
		};
	}
}
