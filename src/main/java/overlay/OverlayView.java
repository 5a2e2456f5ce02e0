package overlay;

import android.app.Activity;

/**
 * Holder of the native overlay windows shown above the game view (such as app.ui2.WebOverlay).
 */
public class OverlayView {
	private Activity activity;

	public OverlayView(Activity activity) {
		this.activity = activity;
	}

	public void dispose() {
		// Releases the activity reference; no other step is taken here.
		activity = null;
	}
}
