/*
 * Drives the fetch thread's retry loop: each message makes one send of the payload, then either
 * hands the response to the shared worker thread for parsing or schedules another attempt after
 * retryDelayMs.
 */
package app.token;

import android.os.Handler;
import android.os.Message;

import transport.RequestSender;
import worker.WorkerThread;

class RetryCallback implements Handler.Callback {
    final TokenFetchThread fetchThread;

    RetryCallback(TokenFetchThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public boolean handleMessage(Message message) {
        // With maxRetries 2 and every send failing, the first and second messages each send once,
        // and the third resets the count, quits the thread and sets status 500.
        if (fetchThread.retryCount >= fetchThread.maxRetries) {
            fetchThread.retryCount = 0;
            fetchThread.quit();
            TokenManager.statusCode = 500;
            return false;
        }
        byte[] response = null;
        try {
            response = RequestSender.send(fetchThread.endpoint, fetchThread.payload);
        } catch (Throwable ignored) {
            // a failed request is retried below
        }
        if (response != null) {
            WorkerThread.getInstance().getHandler().post(new TokenResultTask(response, fetchThread.context, fetchThread));
            return true;
        }
        // The what-code 1 is only a marker, since handleMessage never checks it.
        fetchThread.handler.sendEmptyMessageDelayed(1, fetchThread.retryDelayMs);
        fetchThread.retryCount++;
        return false;
    }
}
