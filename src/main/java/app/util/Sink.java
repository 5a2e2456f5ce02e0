package app.util;

/**
 * The downstream end a chain link is attached to; no member of it is used.
 */
public interface Sink {
}
