package app.model;

/**
 * Interface for recording data items that have attributes.
 */
public interface AttributedItem extends Record {

    /**
     * Check whether an attribute is stored.
     * @param key the attribute key name
     * @return true if the attribute is stored
     */
    boolean hasAttribute(String key);

    /**
     * Get the value stored for an attribute.
     * @param key the attribute key name
     * @return the value associated with the key
     */
    String getAttribute(String key);
}
