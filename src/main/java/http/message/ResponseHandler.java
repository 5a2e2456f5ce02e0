package http.message;

import protocol.Processor;
import protocol.ProtocolException;
import protocol.StatusLine;
import text.CharBuffer;

/**
 * Reads protocol elements from a character buffer.
 */
public interface ResponseHandler {

    /**
     * Reads a status line from the buffer.
     *
     * @param buffer the read buffer
     * @param range the {@link IntRange} which keeps the parsing cursor.
     * @return the status line read
     * @throws ProtocolException in case of HTTP protocol violation
     */
    StatusLine buildResponse(CharBuffer buffer, IntRange range) throws ProtocolException;

    /**
     * Reads a header element from the buffer.
     *
     * @param buffer the read buffer
     * @return the element read
     * @throws ProtocolException in case of HTTP protocol violation
     */
    Processor readEntity(CharBuffer buffer) throws ProtocolException;

    /**
     * Determines if the conversion from this buffer should continue reading more data.
     *
     * @param buffer the read buffer
     * @param range the {@link IntRange} which keeps the parsing cursor.
     * @return {@code true} if the processing can continue, {@code false} otherwise.
     */
    boolean canContinue(CharBuffer buffer, IntRange range);

}
