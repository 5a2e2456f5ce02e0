/*
 * A HandlerThread that carries the context, endpoint and payload for one token request, together
 * with the retry counters that RetryCallback and TokenResultTask read and update.
 */
package app.token;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class TokenFetchThread extends HandlerThread {
    Context context;
    String endpoint;
    byte[] payload;
    /**
     * Not set here; it must be created on this thread's Looper with callback before retries start,
     * because both retry paths post to it.
     */
    public Handler handler;
    int maxRetries = 2;
    int retryDelayMs = 10000;
    public int retryCount = 0;
    public Handler.Callback callback = new RetryCallback(this);

    public TokenFetchThread(String threadName, Context context, String endpoint, byte[] payload) {
        super(threadName);
        this.context = context;
        this.endpoint = endpoint;
        this.payload = payload;
    }
}
