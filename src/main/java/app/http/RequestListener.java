/*
 * Callbacks through which a request receives the ConnectionRequest or the ReleaseTrigger tied to
 * it; either may throw IOException.
 */
package app.http;

import java.io.IOException;

import http.conn.ConnectionRequest;
import http.conn.ReleaseTrigger;

public interface RequestListener {
    void setConnectionRequest(ConnectionRequest connectionRequest) throws IOException;

    void setReleaseTrigger(ReleaseTrigger releaseTrigger) throws IOException;
}
