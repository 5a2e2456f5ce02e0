package app.io;

/**
 * Marker type returned by {@link ByteSource#getToken()} and {@link ByteSink#getToken()}.
 */
public interface Token {
}
