package http.message;

import params.BasicParams;
import params.ReaderConfig;
import protocol.HttpMessage;
import protocol.Metrics;
import protocol.Processor;

/**
 * Base class for messages holding headers and parameters.
 */
public abstract class AbstractMessage implements HttpMessage {

    /**
     * The headers of this message.
     */
    protected Storage headers;

    /**
     * The parameters of this message, created on demand.
     */
    protected ReaderConfig params;

    /**
     * Returns all the headers of this message.
     *
     */
    @Override
    public Processor[] getAllHeaders() {
        // Every header method delegates to the Storage made in the constructor. If a subclass sets
        // headers to null, these calls throw NullPointerException.
        return this.headers.getAllHeaders();
    }

    /**
     * Returns an array of header elements with the given name of the message.
     *
     * @param name the header name
     * @return The array of header {@link Processor}.
     */
    @Override
    public Processor[] getHeaders(final String name) {
        return this.headers.getHeaders(name);
    }

    /**
     * Replaces the set of elements processors of this message.
     * @param processors th header elements to add
     */
    @Override
    public void setHeaders(final Processor[] processors) {
        this.headers.setHeaders(processors);
    }

    /**
     * Returns an iterator over all the headers.
     */
    @Override
    public Metrics iterateHeaders() {
        return this.headers.headerIterator();
    }


    /**
     * Returns an iterator over the headers with the given name.
     *
     * @param key the header name
     * @return the iterator
     */
    @Override
    public Metrics getFirstHeader(final String key) {
        return this.headers.getFirstHeader(key);
    }

    /**
     * Adds the elements outlined in the provided {@link Processor}
     *
     * @param processor the element to add
     */
    @Override
    public void addHeader(final Processor processor) {
        this.headers.addHeader(processor);
    }

    /**
     * Returns a header with the given name.
     *
     * @param name name the header name
     * @return the header found
     */
    @Override
    public Processor getLastHeader(final String name) {
        return this.headers.getLastHeader(name);
    }

    @Override
    public ReaderConfig getParams() {
        // Params are created on first access, so a message built with null params still returns a
        // usable BasicParams. Later calls return that same instance.
        if (this.params == null) {
            this.params = new BasicParams();
        }
        return this.params;
    }

    /**
     * Adds a new header outlined as a {@link Processor} element
     *
     * @param headerName  the header name
     * @param headerValue the header value
     */
    @Override
    public void addHeader(final String headerName, final String headerValue) {
        // Only the name is checked; a null value is passed on to BasicHeader as it is.
        if (headerName == null) {
            throw new IllegalArgumentException("Header name may not be null");
        }
        this.headers.addHeader(new BasicHeader(headerName, headerValue));
    }

    /**
     * Checks if a certain header is defined in the request/response instance.
     * @param name the header name
     * @return {@code true} if found; {@code false} otherwise
     */
    @Override
    public boolean containsHeader(final String name) {
        return this.headers.containsHeader(name);
    }

    /**
     * Defines params for this specific class instance.
     * @param params the params
     */
    @Override
    public void setParams(final ReaderConfig params) {
        // The constructor accepts null and relies on lazy creation, but this setter rejects null.
        if (params == null) {
            throw new IllegalArgumentException("HTTP parameters may not be null");
        }
        this.params = params;
    }

    /**
     * Both constructors create the header storage here, so every subclass chaining to either one
     * has non-null headers.
     */
    protected AbstractMessage(final ReaderConfig params) {
        super();
        this.headers = new Storage();
        this.params = params;
    }

    /**
     * Null params means getParams() builds defaults the first time it is called.
     */
    protected AbstractMessage() {
        this(null);
    }

}
