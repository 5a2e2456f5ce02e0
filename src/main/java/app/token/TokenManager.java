/*
 * Keeps token state in static fields shared across the app and starts token requests on the shared
 * worker thread. statusCode acts as a small state machine: it starts at 504, is 102 while a
 * request is in flight, 200 after a good result and 500 once retries run out. buildStatusPayload
 * reports that state with the token as Base64-encoded JSON.
 */
package app.token;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.pgl.ssdk.ces.a_2;

import listener.TokenListener;

import org.json.JSONObject;

import worker.WorkerThread;

public class TokenManager {
    static String token = "";
    static int statusCode = 504;
    private static Context appContext;
    static String requestParam;

    /**
     * Only the first context is kept. A call does nothing while a request runs (102) or after
     * success (200 or 202); from 504 or 500 it stores the parameter and starts a new request.
     */
    public static void requestToken(Context context, String str, TokenListener tokenListener) {
        if (appContext == null) {
            appContext = context;
        }
        if (statusCode == 102) {
            return;
        }

        if (statusCode != 202 && statusCode != 200) {
            System.currentTimeMillis();
            requestParam = str;
            statusCode = 102;
            WorkerThread.getInstance().getHandler().post(new TokenRequestTask(context, tokenListener));
        }
    }

    /**
     * Starts a new request whatever the current status, but only after requestToken has stored a
     * context; no listener is passed.
     */
    public static void retryRequest() {
        if (appContext != null) {
            statusCode = 102;
            WorkerThread.getInstance().getHandler().post(new TokenRequestTask(appContext, null));
        }
    }

    /**
     * When no token is cached, the result of a_2.meta with code 303 is stored and returned.
     */
    public static String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = (String) a_2.meta(303, appContext, null);
        }

        return token;
    }

    /**
     * Returns os, version, token_id and code as JSON encoded with Base64 flag 2 (NO_WRAP, so no
     * line breaks); any failure yields an empty string.
     */
    public static String buildStatusPayload() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("os", "Android");
            jSONObject.put("version", "1.0.0");
            // Without a cached token, the id is fetched directly but not stored; if that call
            // throws, an empty id is sent instead.
            if (token == null || token.length() <= 0) {
                try {

                    jSONObject.put("token_id", a_2.meta(303, appContext, null));

                } catch (Throwable unused) {
                    jSONObject.put("token_id", "");
                }
            } else {
                jSONObject.put("token_id", token);
            }
            jSONObject.put("code", statusCode);
            return Base64.encodeToString(jSONObject.toString().getBytes(), 2);
        } catch (Throwable unused2) {
            return "";
        }
    }
}
