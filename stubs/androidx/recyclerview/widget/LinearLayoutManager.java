/* Small working replacement for androidx RecyclerView (an AAR the build cannot read): a LinearLayout that
 * shows every item of its adapter, with the offsets of the item decorations as margins. Only what the game calls. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
	public static final int VERTICAL = LinearLayout.VERTICAL;

	private int orientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	/**
	 * Any value is kept here, while androidx rejects an orientation other than these two.
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}
}
