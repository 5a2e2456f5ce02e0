/*
 * Message that also exposes its method name and target URI.
 */
package app.http;

import http.core.Message;

import java.net.URI;

public interface UriRequest extends Message {
    String getMethod();

    URI getUri();
}
