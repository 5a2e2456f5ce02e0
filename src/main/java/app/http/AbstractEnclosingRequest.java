/*
 * Base for requests that carry a body. It keeps a separate Stats object as the connection request,
 * copies that object into clones, and reads the Expect header.
 */
package app.http;

import http.core.PlayerStats;
import http.core.Stats;

public abstract class AbstractEnclosingRequest extends AbstractRequest implements PlayerStats {
    private Stats connectionRequest2;

    /**
     * True only when the first Expect header exists and its value equals "100-Continue", ignoring
     * case; with no header the result is false.
     */
    @Override
    public boolean expectContinue() {
        http.core.Processor firstHeader = getFirstHeader("Expect");
        return firstHeader != null && "100-Continue".equalsIgnoreCase(firstHeader.getValue());
    }

    public void assignConnectionRequest(Stats connectionRequest) {
        this.connectionRequest2 = connectionRequest;
    }

    /**
     * When this request holds a Stats object, the clone's field is replaced with the result of
     * Cloner.deepCopy; a null field stays null.
     */
    @Override // app.http.AbstractRequest
    public Object clone() throws CloneNotSupportedException {
        AbstractEnclosingRequest fj = (AbstractEnclosingRequest) super.clone();
        Stats connection = this.connectionRequest2;
        if (connection != null) {
            fj.connectionRequest2 = (Stats) http.utils.Cloner.deepCopy(connection);
        }
        return fj;
    }

    @Override
    public Stats getConnectionRequest() {
        return this.connectionRequest2;
    }
}
