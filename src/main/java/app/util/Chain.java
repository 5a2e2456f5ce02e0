package app.util;

/**
 * A chain a node listener attaches to; no member of it is used.
 */
public interface Chain {
}
