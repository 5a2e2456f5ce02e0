package com.app.storage.cache;

/**
 * Obfuscation filler: only constructed and hashed in dead helper code.
 */
public class CacheStore {
	/**
	 * No fields; constructing one changes no state anywhere.
	 */
	public CacheStore() {
	}
}
