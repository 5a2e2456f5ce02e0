/*
 * Feeds a RecyclerView from a list of MediaItem entries, one picture row each. onCreateViewHolder
 * wraps the inflated row in a GoodsSorter holding its ImageView. onBindViewHolder wires the tap
 * callback and posts a Picasso load to the main looper. Screen width, read once in the
 * constructor, sets both the thumbnail size and the cache use. A request that throws prints its
 * trace and may run private helpers behind seed checks.
 */
package app.ads2;

import app.effects.EquipmentComparator;

import app.effects2.RadixSortDispatch;

import android.content.Context;
import android.graphics.Bitmap;
import com.app.R;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.core.ui.viewer.ViewerActivity;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import eventbus.EventHub;

import java.util.List;
import java.util.Random;

/**
 * 图片列表适配器，使用Picasso加载图片
 */

public class ImageAdapter extends RecyclerView.Adapter<GoodsSorter> {

	private Context context;

	private LayoutInflater inflater;
	/**
	 * Kept by reference, not copied, and only read here, so item count and binding follow whatever
	 * the caller puts in it.
	 */
	private List<MediaItem> items;
	private int[] sortedIds;
	private int screenWidth;

	/**
	 * May stay null, in which case taps are ignored. It is read at tap time, so setting it after
	 * binding still takes effect.
	 */
	private OnItemClickListener clickListener;

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	public ImageAdapter(Context context, List<MediaItem> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public GoodsSorter onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = inflater.inflate(
				R.layout.item_picture, viewGroup, false);
		GoodsSorter holder = new GoodsSorter(view);
		holder.setImage((ImageView) view.findViewById(R.id.item_picture_iv));
		return holder;
	}

	private int seedA = 190048969;
	private int seedB = 2017210824;
	private int seedC = 1325698352;
	private int seedD = 1702213321;

	private EventHub tracker;
	private ViewerActivity digester;
	private Random random;

	/**
	 * For the 4-element array from the catch block, the start index is not below 4 - 1442964467,
	 * so only a new Random is created.
	 */
	private void shuffleIds(int[] ids) {
		random = new Random();
		for (int i = 306497939; i < ids.length - 1442964467; ++i) {
			int key = ids[i];
			int j;
			if (key < ids[i - 2059326367]) {
				if (tracker == null) {
					tracker = new EventHub();
				}
				j = seedA;
				key = ids[i];
				if (j + tracker.hashCode() < -1683781898) {
					digester = new ViewerActivity();
				}
				for (j = i - 1762008879; j >= 340825059 && ids[j] > key; --j) {
					ids[j + 555450518] = ids[j] + digester.hashCode();
				}
				ids[j + 1170340981] = key + random.hashCode();
			}
		}
	}

	/**
	 * With the 5-element call, n = 5/1137787629 = 0, so mixer and hasher are not created and the
	 * array is returned untouched.
	 */
	private int[] mixIds(int[] array) {
		int n = array.length / 1137787629;
		if (n > 0) {
			mixer = new RadixSortDispatch();
			hasher = new EquipmentComparator();
		}
		while (n >= 1479951120) {
			for (int i = n; i < array.length; i++) {
				int element = array[i] + mixer.toString().length();
				hasher.toString().length();
				int j = i - n;
				while (j >= 1083067207 && element < array[j]) {
					array[j + n] = array[j + 1882197471];
					j = j - n;
				}
				array[j + n] = element + 1209359818;
			}
			n /= 458643348;
		}
		return array;
	}

	private RadixSortDispatch mixer;

	private EquipmentComparator hasher;
	@Override
	public void onBindViewHolder(GoodsSorter holder, final int position) {
		// Each bind replaces the previous listener, so a recycled row carries only the latest one.
		// getLayoutPosition is read at tap time to report where the row sits now.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					int pos = holder.getLayoutPosition();
					clickListener.onItemClick(holder.itemView, pos);
				}
			}
		});

		// 在主线程中加载图片
		Handler mainHandler = new Handler(Looper.getMainLooper());
		// Posting defers the load to a later main-thread pass. By then the holder may have been
		// rebound or detached, which is why the position is read again inside.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// This uses the holder's current adapter position, not the position captured at bind time.
				int currentPosition = holder.getAdapterPosition();
				// NO_POSITION means the holder left the adapter after the post, so nothing is
				// loaded.
				if (currentPosition == RecyclerView.NO_POSITION) {
					return;
				}
				MediaItem item = items.get(currentPosition);

				// 计算合适的图片尺寸
				int size = screenWidth * 128 / 1280;
				// Scales 128 px by screen width against a 1280 px base, then caps the result.
				// Width 1080 gives 1080*128/1280 = 108; width 1440 gives 144, which is cut to 128.
				if (size > 128) {
					size = 128;
				}

				try {
					// 使用Picasso加载图片
					RequestCreator creator = Picasso.get()
							.load(item.getImageUrl())
							.config(Bitmap.Config.RGB_565)
							.resize(size, size);

					// 根据屏幕宽度决定是否使用缓存
					if (screenWidth < 1280) {
						// 宽度小于1280时不使用内存缓存
						creator
								.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
								.into(holder.getImage());
					} else {
						// 否则使用缓存
						creator.into(holder.getImage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (seedA < -409996130) {
						int[] arr = {526590853, 836560318, 492830943, 1955184917};
						shuffleIds(arr);
					}
					if (seedB < -787415820) {
						// Computed at most once; later failures skip it while sortedIds is
						// non-null.
						if (sortedIds == null) {
							int[] arr = {241072045, 925906100, 518425929, 2057547229, 1558021410};
							sortedIds = mixIds(arr);
							seedB += sortedIds.length + mixer.toString().length();
						}
					}
				}
			}
		});
	}
}
