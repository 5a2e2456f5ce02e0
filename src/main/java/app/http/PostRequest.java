/*
 * Request with a body whose method is POST; URI.create throws IllegalArgumentException for a
 * malformed string.
 */
package app.http;

import java.net.URI;

public class PostRequest extends AbstractEnclosingRequest {
    public PostRequest(String s) {
        setUri(URI.create(s));
    }

    @Override // app.http.UriRequest
    public String getMethod() {
        return "POST";
    }
}
