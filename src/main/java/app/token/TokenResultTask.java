/*
 * Runs on the worker thread, passes a response to a_2.meta with code 302, and updates the fetch
 * thread and TokenManager from the result.
 */
package app.token;

import android.content.Context;

import com.pgl.ssdk.ces.a_2;

public class TokenResultTask implements Runnable {
    private final byte[] data;
    private final TokenFetchThread fetcher;
    private final Context context;

    public TokenResultTask(byte[] bytes, Context context, TokenFetchThread fetchThread) {
        this.data = bytes;
        this.fetcher = fetchThread;
        this.context = context;
    }

    public void run() {


        // An Integer 0 or a String ends the fetch and sets status 200, and a String also becomes
        // the token. Any other result, including null, counts as a retry and posts message 1 after
        // 10 seconds, leaving the status unchanged.
        Object resp = a_2.meta(302, context, data);
        if (resp != null && (resp instanceof Integer) && ((Integer) resp).intValue() == 0) {
            this.fetcher.retryCount = 0;
            this.fetcher.quit();
        } else if (resp instanceof String) {
            this.fetcher.retryCount = 0;
            this.fetcher.quit();
                TokenManager.token = (String) resp;
        } else {
            this.fetcher.retryCount++;
            this.fetcher.handler.sendEmptyMessageDelayed(1, 10000);
            return;
        }
        TokenManager.statusCode = 200;
    }
}
