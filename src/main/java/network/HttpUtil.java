/*
 * Sends a form-encoded POST and reports the outcome to a callback. fetch wraps post in a Runnable,
 * then runs it either on a new thread or directly on the calling thread. post turns the parameter
 * map into a request body, sends it with 10-second connect and read timeouts, and reads the reply
 * as UTF-8. It gives null on a non-200 status or on any exception. fetch maps that null to code 0,
 * and any string, even an empty one, to code 1.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form parameters to the ad server and hands the answer to a listener.
 */
public class HttpUtil {

    public interface ResultListener {
        /** code 1 with the response body when the server answered 200, else 0 and null. */
        void onResult(int code, String response);
    }

    /** With async TRUE the request runs on a thread of its own, otherwise on the caller's. */
    public static void fetch(final String url, final HashMap<String, String> params, final ResultListener listener, Boolean async) {
        // When async is true the listener is called on the new worker thread, not the caller's
        // thread.
        Runnable request = new Runnable() {
            public void run() {
                String body = post(url, params);
                listener.onResult(body != null ? 1 : 0, body);
            }
        };
        // async is unboxed here, so it must be non-null.
        if (async.booleanValue()) {
            new Thread(request).start();
        } else {
            request.run();
        }
    }

    private static String post(String url, HashMap<String, String> params) {
        try {
            StringBuilder form = new StringBuilder();
            // Pairs follow HashMap iteration order, not insertion order. An empty map posts an
            // empty body.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder encodes a space as '+', so the key a with value "x y" gives "a=x+y".
                // A null key or value becomes the text "null".
                form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes, is reported as a failure
            // without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
