/*
 * Base for HTTP requests aimed at a URI. A ReentrantLock guards an aborted flag and the current
 * ConnectionRequest or ReleaseTrigger, and setting either one clears the other. Both setters
 * refuse with IOException once the request is aborted. clone resets this per-request state, and
 * getRequestLine builds the request line from the method, the URI and the params.
 */
package app.http;

import http.message.AbstractMessage;
import http.message.EquipmentComparator;
import http.message.Storage;

import http.core.Params;
import http.core.RequestLine;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import http.conn.ConnectionRequest;
import http.conn.ReleaseTrigger;

public abstract class AbstractRequest extends AbstractMessage implements UriRequest, RequestListener, Cloneable {
    private boolean aborted;
    private ConnectionRequest connectionRequest;
    /**
     * Guards aborted, connectionRequest and releaseTrigger together; clone gives each copy its own
     * lock so copies do not contend.
     */
    private Lock lock = new ReentrantLock();
    private ReleaseTrigger releaseTrigger;
    private URI uri;

    @Override // app.http.RequestListener
    public void setConnectionRequest(ConnectionRequest connectionRequest) throws IOException {
        // Holding the lock makes the aborted check and the swap one step against
        // setReleaseTrigger; finally releases it even when the IOException is thrown.
        this.lock.lock();
        try {
            if (this.aborted) {
                throw new IOException("Request already aborted");
            }
            // At most one of connectionRequest and releaseTrigger is held at a time.
            this.releaseTrigger = null;
            this.connectionRequest = connectionRequest;
        } finally {
            this.lock.unlock();
        }
    }

    @Override // app.http.UriRequest
    public abstract String getMethod();

    @Override // app.http.RequestListener
    public void setReleaseTrigger(ReleaseTrigger releaseTrigger) throws IOException {
        this.lock.lock();
        try {
            if (this.aborted) {
                throw new IOException("Request already aborted");
            }
            this.connectionRequest = null;
            this.releaseTrigger = releaseTrigger;
        } finally {
            this.lock.unlock();
        }
    }

    public void setUri(URI uri) {
        this.uri = uri;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so the lock, the abort state and the connection
        // state are reset here. The inherited headers and params are replaced with results of
        // Cloner.deepCopy.
        AbstractRequest s = (AbstractRequest) super.clone();
        s.lock = new ReentrantLock();
        s.aborted = false;
        s.connectionRequest = null;
        s.releaseTrigger = null;
        s.headers = (Storage) http.utils.Cloner.deepCopy(this.headers);
        s.params = (http.params.ReaderConfig) http.utils.Cloner.deepCopy(this.params);
        return s;
    }

    @Override
    public Params getRequestParams() {
        // Converts the message's params through HeaderUtils.fromParams on every call.
        return http.params.HeaderUtils.fromParams(getParams());
    }

    @Override
    public RequestLine getRequestLine() {
        String method = getMethod();
        Params requestParams = getRequestParams();
        URI uri = getUri();
        // A null URI, or one whose ASCII form is empty, gives the target "/"; for example,
        // URI.create("") yields "" and then "/".
        String aSCIIString = uri != null ? uri.toASCIIString() : null;
        if (aSCIIString == null || aSCIIString.length() == 0) {
            aSCIIString = "/";
        }
        return new EquipmentComparator(method, aSCIIString, requestParams);
    }

    @Override // app.http.UriRequest
    public URI getUri() {
        return this.uri;
    }
}
