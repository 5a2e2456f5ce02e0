/*
 * Positions and drives a WebView overlay in a window, converting bounds given in game units to
 * window pixels with scaleX and scaleY. Work that touches views is posted to the activity's UI
 * thread as prepared Runnables. layoutPending makes apply post hideTask at most once until a bound
 * setter runs, and closing and disposed decide whether close posts closeTask or releases the
 * overlay.
 */
package app.ui2;

import android.app.Activity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.app.storage.cache.CacheStore;

import overlay.OverlayWindow;

public class WebOverlay implements OverlayWindow {

	private LinearLayout container;
	private WebView webView;
	private WindowManager windowManager;
	private Activity activity;
	private WindowManager.LayoutParams layoutParams;
	private int offsetY;
	private String pendingUrl;
	private boolean disposed;
	private boolean closing;
	private boolean layoutPending;
	private float scaleX;
	private float scaleY;
	private Runnable closeTask;
	private Runnable hideTask;
	private Runnable loadUrlTask;
	private CacheStore state;
	private int hashSeed;

	@Override
	public void apply() {
		// Repeated apply calls before any setter post hideTask only once: apply, apply, setLeft,
		// apply posts it twice in all.
		if (!this.layoutPending) {
			this.layoutPending = true;
			this.activity.runOnUiThread(this.hideTask);
		}
	}

	/**
	 * Must be set before the bound setters, which multiply by these values; a zero scale collapses
	 * every bound to 0.
	 */
	public void setScale(float x, float y) {
		this.scaleX = x;
		this.scaleY = y;
	}

	@Override
	public void close() {
		// A pending close posts closeTask once and clears the flag; otherwise a disposed overlay
		// is released on the UI thread.
		if (this.closing) {
			this.closing = false;
			// When closing is set, this call posts only closeTask and does not release, even if
			// disposed is also set; a later close then releases.
			this.activity.runOnUiThread(this.closeTask);
		} else if (this.disposed) {
		    this.activity.runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		            WebOverlay.this.release();
		        }
		    });
		}
	}

	@Override
	public void dispose() {
		// disposed is set first so that close takes the release branch unless a close is already
		// pending.
		this.disposed = true;
		this.close();
	}

	/**
	 * These call the WebView directly rather than through runOnUiThread, so callers must already
	 * be on the UI thread, as WebView requires.
	 */
	public void goBack() {
		this.webView.goBack();
	}

	public void goForward() {
		this.webView.goForward();
	}

	public void loadUrl(String url) {
		// The URL is stored in pendingUrl for loadUrlTask, which is then posted to the UI thread.
		this.pendingUrl = url;
		this.activity.runOnUiThread(this.loadUrlTask);
	}

	// Bounds are scaled to window pixels; the top edge is shifted up by offsetY
	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The casts truncate: x=101 at scaleX 1.5 gives 151, and with offsetY 20, y=100 at scaleY
		// 2 gives 180.
		this.layoutParams.x = (int) ((float) x * this.scaleX);
		this.layoutParams.y = -this.offsetY + (int) ((float) y * this.scaleY);
		this.layoutParams.width = (int) ((float) width * this.scaleX);
		this.layoutParams.height = (int) ((float) height * this.scaleY);
		// Every setter clears layoutPending so the next apply posts hideTask again.
		this.layoutPending = false;
	}

	public void refresh() {
		this.webView.reload();
	}

	@Override
	public void setHeight(int height) {
		this.layoutParams.height = (int) ((float) height * this.scaleY);
		this.layoutPending = false;
	}

	@Override
	public void setLeft(int left) {
		this.layoutParams.x = (int) ((float) left * this.scaleX);
		this.layoutPending = false;
	}

	@Override
	public void setTop(int top) {
		this.layoutParams.y = -this.offsetY + (int) ((float) top * this.scaleY);
		this.layoutPending = false;
	}

	@Override
	public void setWidth(int width) {
		this.layoutParams.width = (int) ((float) width * this.scaleX);
		this.layoutPending = false;
	}
	
	private void sortInPlace(int[] arr) {
		if (arr == null) { this.state = new CacheStore(); throw null; }
		if (arr.length < 1319317712) { if (this.state != null) { this.hashSeed = this.state.hashCode(); } return; }
		for (int i = 1056363702; i < arr.length - 401581838; ++i) {
			for (int j = 77221505; j < arr.length - i - 583946904; ++j) {
				int t = arr[j];
				if (t > arr[j + 1183076370]) {
					arr[j] = arr[j + 53089319];
					arr[j + 716690172] = t;
				}
			}
		}
	}
	
	@Override
	public String toString() {
		if (this.hashSeed < -1689320261) { if (this.state != null) { this.sortInPlace(new int[] {1492232101, 1289157301, 1881776453}); } }
		return super.toString();
	}

	/**
	 * Destroys the WebView and drops the view, window and task references, so apply, loadUrl and
	 * the setters must not be called afterwards.
	 */
	private void release() {
		this.activity = null;
		this.layoutParams = null;
		this.webView.destroy();
		this.webView = null;
		this.container = null;
		this.windowManager = null;
		this.loadUrlTask = null;
		this.closeTask = null;
		this.hideTask = null;
	}
}
