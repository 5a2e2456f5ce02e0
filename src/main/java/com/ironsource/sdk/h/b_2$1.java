/*
 * Forwards both callbacks to a wrapped listener; the one-argument callback also stores the current
 * time under the cache's name through the outer instance.
 */
package com.ironsource.sdk.h;

import com.ironsource.sdk.g.e_2;
import com.ironsource.sdk.l.f_2;

import org.json.JSONObject;

public final class b_2$1 implements f_2 {

    private b_2 Km333;
    private f_2 m332;

    public b_2$1(b_2 outerInstance, f_2 listener) {
        this.Km333 = outerInstance;
        this.m332 = listener;
    }

    @Override
    public final void a(c_2 cache) {
        m332.a(cache);
        // Runs after the listener is notified, so a failure here, which is only printed, cannot
        // block that notification.
        try {
            // Record when this entry was last referenced
            JSONObject valueJSON = new JSONObject() {
                {
                    put("lastReferencedTime", System.currentTimeMillis());
                }
            };
            Km333.d.k326(cache.getName(), valueJSON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void a(c_2 cache, e_2 info) {
        // Unlike the other callback, records no time.
        m332.a(cache, info);
    }
}
