/*
 * Empty class with only a no-argument constructor and no state.
 */
package com.shared.storage.cache;

public class CacheStore {
	public CacheStore() {
	}
}
