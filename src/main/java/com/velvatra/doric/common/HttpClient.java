/*
 * Holds one process-wide OkHttpClient. The nested Inner class is initialized on the first
 * getInstance call, and JVM class initialization builds the single HttpClient exactly once, even
 * when threads race.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;

import okhttp3.OkHttpClient;

public class HttpClient {

    /**
     * Package-private, so YPPDoricBundleLoader reads the client directly.
     */
    OkHttpClient okHttpClient;

    private HttpClient() {
        AppMethodBeat.i(54137);
        createDefaultClient();
        AppMethodBeat.o(54137);
    }

    private static class Inner {
        private static final HttpClient sInstance;

        static {
            AppMethodBeat.i(51665);
            sInstance = new HttpClient();
            AppMethodBeat.o(51665);
        }
    }

    public static HttpClient getInstance() {
        AppMethodBeat.i(54143);
        HttpClient holder = Inner.sInstance;
        AppMethodBeat.o(54143);
        return holder;
    }

    private void createDefaultClient() {
        AppMethodBeat.i(54151);
        okHttpClient = new OkHttpClient();
        AppMethodBeat.o(54151);
    }


}
