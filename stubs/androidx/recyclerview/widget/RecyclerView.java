/* Small working replacement for androidx RecyclerView (an AAR the build cannot read): a LinearLayout that
 * shows every item of its adapter, with the offsets of the item decorations as margins. Only what the game calls. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {
	public static final int NO_POSITION = -1;

	public abstract static class ViewHolder {
		public final View itemView;
		int position = NO_POSITION;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getLayoutPosition() {
			return position;
		}

		public final int getAdapterPosition() {
			return position;
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		private RecyclerView view;

		public abstract int getItemCount();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public final void notifyDataSetChanged() {
			if (view != null) {
				view.fill();
			}
		}
	}

	public abstract static class ItemDecoration {
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
			outRect.set(0, 0, 0, 0);
		}
	}

	public static class State {
	}

	private Adapter adapter;
	private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
	private final List<ViewHolder> holders = new ArrayList<ViewHolder>();

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LinearLayoutManager layoutManager) {
		// Only the manager's orientation at this moment is copied, unlike RecyclerView, which
		// keeps and uses the manager itself.
		setOrientation(layoutManager.getOrientation());
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		adapter.view = this;
		fill();
	}

	@SuppressWarnings("unchecked")
	private void fill() {
		removeAllViews();
		// Holders of the old items are dropped, as a recycled holder of RecyclerView has no position.
		for (ViewHolder old : holders) {
			old.position = NO_POSITION;
		}
		holders.clear();
		State state = new State();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, 0);
			holder.position = i;
			holders.add(holder);
			adapter.onBindViewHolder(holder, i);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			Rect offsets = new Rect();
			for (ItemDecoration decoration : decorations) {
				decoration.getItemOffsets(offsets, holder.itemView, this, state);
				params.setMargins(params.leftMargin + offsets.left, params.topMargin + offsets.top,
						params.rightMargin + offsets.right, params.bottomMargin + offsets.bottom);
			}
			addView(holder.itemView, params);
		}
	}
}
