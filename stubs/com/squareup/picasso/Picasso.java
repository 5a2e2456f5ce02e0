/* Small working replacement for Picasso (an AAR-bound library the build cannot use here): the get().load().into()
 * path the game calls. The image is read on a worker thread from a URL or a file path, scaled and set on the
 * main thread; a memory cache keeps the bitmaps unless the memory policy says otherwise. */
package com.squareup.picasso;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Picasso {
	private static Picasso instance;

	/**
	 * This cache is never evicted, unlike Picasso's size-bounded LRU cache.
	 */
	final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	final ExecutorService worker = Executors.newSingleThreadExecutor();

	public static synchronized Picasso get() {
		if (instance == null) {
			instance = new Picasso();
		}
		return instance;
	}

	public RequestCreator load(String path) {
		return new RequestCreator(this, path);
	}
}
