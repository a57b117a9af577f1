/*
 * Adapts the listener type c_2 to three overridable methods: each method of the anonymous d_2
 * forwards to onError, onResult or onSuccess on the enclosing object. The adapter is created once
 * per instance in the constructor and returned by getListener, which DycConfig.setCallback passes
 * on.
 */
package com.g.gysdk.internal;

import java.util.Map;

public abstract class ResultCallback {

    private com.getui.gtc.dyc.b.c_2 listener;
    public ResultCallback() {
        listener = new com.getui.gtc.dyc.b.d_2() {
            @Override
            public void a(Exception e) {
                ResultCallback.this.onError(e);
            }

            @Override
            public void b(String s) {
                ResultCallback.this.onResult(s);
            }

            @Override
            public void a(Map map, Map map1) {
                // The raw maps are passed on unchecked as Map<String, String>.
                ResultCallback.this.onSuccess(map, map1);
            }
        };
    }


    public abstract void onSuccess(Map<String, String> response, Map<String, String> extra);


    /**
     * Has an empty default, so subclasses may ignore errors; onSuccess and onResult must be
     * implemented.
     */
    public void onError(Exception e) {}


    public abstract void onResult(String result);


    public com.getui.gtc.dyc.b.c_2 getListener() {
        return listener;
    }
}
