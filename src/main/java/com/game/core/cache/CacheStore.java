package com.game.core.cache;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class CacheStore {

    /**
     * Holds no fields, so constructing one has no side effects.
     */
    public CacheStore() {
    }
}
