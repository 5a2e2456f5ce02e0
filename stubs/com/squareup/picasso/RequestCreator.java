/* Small working replacement for Picasso (an AAR-bound library the build cannot use here): the get().load().into()
 * path the game calls. The image is read on a worker thread from a URL or a file path, scaled and set on the
 * main thread; a memory cache keeps the bitmaps unless the memory policy says otherwise. */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.EnumSet;

public class RequestCreator {
	private final Picasso picasso;
	private final String path;
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;
	private int width;
	private int height;
	private final EnumSet<MemoryPolicy> memoryPolicy = EnumSet.noneOf(MemoryPolicy.class);

	RequestCreator(Picasso picasso, String path) {
		this.picasso = picasso;
		this.path = path;
	}

	public RequestCreator config(Bitmap.Config config) {
		this.config = config;
		return this;
	}

	public RequestCreator resize(int width, int height) {
		this.width = width;
		this.height = height;
		return this;
	}

	public RequestCreator memoryPolicy(MemoryPolicy policy, MemoryPolicy... more) {
		memoryPolicy.add(policy);
		memoryPolicy.addAll(Arrays.asList(more));
		return this;
	}

	/**
	 * There is no main-thread check, unlike Picasso, which throws.
	 */
	public void into(final ImageView target) {
		final String key = path + "@" + width + "x" + height;
		Bitmap cached;
		synchronized (picasso.cache) {
			cached = memoryPolicy.contains(MemoryPolicy.NO_CACHE) ? null : picasso.cache.get(key);
		}
		if (cached != null) {
			target.setImageBitmap(cached);
			return;
		}
		// Earlier requests for the same view are not cancelled, unlike Picasso, so an earlier
		// pending load can still replace the image.
		picasso.worker.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = decode();
				if (bitmap == null) {
					return;
				}
				if (!memoryPolicy.contains(MemoryPolicy.NO_STORE)) {
					synchronized (picasso.cache) {
						picasso.cache.put(key, bitmap);
					}
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						target.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	private Bitmap decode() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		Bitmap bitmap;
		try {
			if (path.contains("://")) {
				InputStream in = new URL(path).openStream();
				try {
					bitmap = BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
			} else {
				bitmap = BitmapFactory.decodeFile(path, options);
			}
		} catch (Exception e) {
			return null;
		}
		if (bitmap != null && width > 0 && height > 0) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		return bitmap;
	}
}
