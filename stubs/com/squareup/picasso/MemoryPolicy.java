/* Small working replacement for Picasso (an AAR-bound library the build cannot use here): the get().load().into()
 * path the game calls. The image is read on a worker thread from a URL or a file path, scaled and set on the
 * main thread; a memory cache keeps the bitmaps unless the memory policy says otherwise. */
package com.squareup.picasso;

public enum MemoryPolicy {
	/** Do not read the memory cache. */
	NO_CACHE,
	/** Do not write the result into the memory cache. */
	NO_STORE
}
