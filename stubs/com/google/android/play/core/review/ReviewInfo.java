/* Stand-in for Play in-app review (store service, not rebuilt): there is no Play Store here, so a review request fails. */
package com.google.android.play.core.review;

public class ReviewInfo {
}
