/*
 * Request whose method is GET, built from a URI or from a string parsed by URI.create.
 */
package app.http;

import java.net.URI;

public class GetRequest extends AbstractRequest {
    public GetRequest(URI uri) {
        setUri(uri);
    }

    /**
     * URI.create throws IllegalArgumentException when the string is not a valid URI.
     */
    public GetRequest(String s) {
        setUri(URI.create(s));
    }

    @Override // app.http.UriRequest
    public String getMethod() {
        return "GET";
    }
}
