package app.filter;

/**
 * Placeholder type: the code only creates it and calls Object methods on it.
 */
public class FilterCache {

    public FilterCache() {
    }
}
