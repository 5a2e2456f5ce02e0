package app.model;

import config.ReaderConfig;

/**
 * Factory for creation of stores.
 */
public interface StoreFactory {

    /**
     * Create an instance of a store.
     * @param config the configuration for the store
     * @return the instance created
     */
    Store create(ReaderConfig config);

}
