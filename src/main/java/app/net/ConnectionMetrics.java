/*
 * Holds the two buffer tokens and two long counters. Each counter grows by one per recordRead or
 * recordWrite call, and nothing shown reads them back.
 */
package app.net;

import app.io.Token;

public class ConnectionMetrics {

	private final Token inputBuffer;
    private final Token outputBuffer;

    private long readCount = 0;
    private long writeCount = 0;

    public ConnectionMetrics(final Token inbuffer, final Token outbuffer) {
        super();
        this.inputBuffer = inbuffer;
        this.outputBuffer = outbuffer;
    }

    public void recordRead() {
        this.readCount++;
    }
    
    public void recordWrite() {
        this.writeCount++;
    }

}
