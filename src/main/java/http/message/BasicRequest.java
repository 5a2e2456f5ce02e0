package http.message;

import params.GoodsSorter;
import protocol.HttpRequest;
import protocol.ProtocolVersion;
import protocol.RequestLine;

/**
 * Constructs an HTTP request from the given {@link RequestLine}
 */
public class BasicRequest extends AbstractMessage implements HttpRequest {

    private final String method, uri;

    private final RequestLine requestLine;

    /**
     * The request line is built eagerly, so method and uri are copied from it by the other
     * constructor.
     */
    public BasicRequest(final String method, final String uri, final ProtocolVersion ver) {
        this(new EquipmentComparator(method, uri, ver));
    }

    /**
     * Returns the protocol version of the request line, or the one taken from the parameters.
     * @return the protocol version
     */
    @Override
    public ProtocolVersion getProtocolVersion() {
        // This falls back to the params version only when there is no request line.
        if (this.requestLine != null) {
            return this.requestLine.getProtocolVersion();
        }
        return GoodsSorter.extractVersion(this.getParams());
    }

    /**
     * Returns the request line
     * @return the request line
     */
    @Override
    public RequestLine getRequestLine() {
        if (this.requestLine != null) {
            return this.requestLine;
        }
        final ProtocolVersion ver = GoodsSorter.extractVersion(this.getParams());
        return new EquipmentComparator(this.method, this.uri, ver);
    }

    /**
     * Constructor assign an {@link RequestLine} to this request.
     * @param requestLine the specific request line
     */
    public BasicRequest(final RequestLine requestLine) {
        super();

        // A null line is rejected before method and uri are read from it. Both fields are final,
        // so they cannot be set later.
        if (requestLine == null) {
            throw new IllegalArgumentException("Request line may not be null");
        }
        this.requestLine = requestLine;
        this.method = requestLine.getMethod();
        this.uri = requestLine.getUri();
    }

}
