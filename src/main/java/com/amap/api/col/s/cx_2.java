/*
 * Sends dd_2 requests in up to two tries. a(dd_2) validates the request, and if b(dd_2), which
 * asks bj_2.d about the request's host, returns true, it makes a first try with the mode from
 * a(dd_2, boolean) and the timeout from c(dd_2, boolean). A second try follows if the first was
 * skipped, failed while a retry was allowed, or returned an empty array; it uses b(dd_2, boolean)
 * and the time left from a(dd_2, long). Each try writes its mode and timeout into the same request
 * before passing it to da_2's b, so later tries overwrite earlier settings. The singleton field is
 * created lazily without locking.
 */
package com.amap.api.col.s;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * 服务的请求转发器，处理降级与超时逻辑
 */
public class cx_2 {
    private static cx_2 f;
    public static HashMap<String, String> c;
    public static int a;
    public static String b = "";
    public static HashMap<String, String> d;
    public static HashMap<String, String> e;

    public cx_2() {
        AppMethodBeat.i(24942);
        bj_2.d();
        AppMethodBeat.o(24942);
    }

    public static cx_2 a() {
        AppMethodBeat.i(24947);
        if (f == null) {
            f = new cx_2();
        }

        cx_2 instance = f;
        AppMethodBeat.o(24947);
        return instance;
    }

    @Deprecated
    private static de_2 d(dd_2 request, boolean useHttps) throws bh_2 {
        AppMethodBeat.i(24970);
        d(request);
        // The protocol follows the caller's flag and overrides whatever the request held before.
        request.a(useHttps ? dd_2.c_2.HTTPS : dd_2.c_2.HTTP);
        de_2 response = null;
        // startTime stays 0 when the first try is skipped, which a(dd_2, long) reads as no time
        // spent.
        long startTime = 0L;
        boolean failed = false;
        if (b(request)) {
            boolean retry = c(request);

            try {
                startTime = SystemClock.elapsedRealtime();
                response = a(request, a(request, retry), c(request, retry));
            } catch (bh_2 error) {
                // Error code 21 on an INTERRUPT_IO request is rethrown even when a retry is
                // allowed.
                if (error.f() == 21 && request.o() == dd_2.a_2.INTERRUPT_IO) {
                    AppMethodBeat.o(24970);
                    throw error;
                }

                if (!retry) {
                    AppMethodBeat.o(24970);
                    throw error;
                }

                failed = true;
            }
        }

        // A null or empty response.a also triggers the second try, with failed still false, so the
        // ONLY mode variant is chosen.
        if (response == null || response.a == null || response.a.length <= 0) {
            try {
                response = a(request, b(request, failed), a(request, startTime));
            } catch (bh_2 error) {
                AppMethodBeat.o(24970);
                throw error;
            }
        }

        AppMethodBeat.o(24970);
        return response;
    }

    public static de_2 a(dd_2 request) throws bh_2 {
        AppMethodBeat.i(24975);
        // request.r() selects HTTPS when true and HTTP when false.
        de_2 response = d(request, request.r());
        AppMethodBeat.o(24975);
        return response;
    }

    private static de_2 a(dd_2 request, dd_2.b_2 degradeMode, int timeout) throws bh_2 {
        AppMethodBeat.i(24983);

        de_2 response;
        try {
            d(request);
            request.a(degradeMode);
            request.c(timeout);
            response = (new da_2()).b(request);
        } catch (bh_2 error) {
            AppMethodBeat.o(24983);
            throw error;
        } catch (Throwable throwable) {
            // Any error other than bh_2 is printed and wrapped in a bh_2 with a generic message,
            // so callers deal with one exception type.
            throwable.printStackTrace();
            bh_2 error = new bh_2("未知的错误");
            AppMethodBeat.o(24983);
            throw error;
        }

        AppMethodBeat.o(24983);
        return response;
    }

    protected static dd_2.b_2 a(dd_2 request, boolean retry) {
        AppMethodBeat.i(24988);
        dd_2.b_2 mode;
        // First-try mode: FIX gets FIX_NONDEGRADE and SINGLE gets NEVER_GRADE; other types get
        // FIRST_NONDEGRADE only when a retry is allowed.
        if (request.o() == dd_2.a_2.FIX) {
            mode = dd_2.b_2.FIX_NONDEGRADE;
            AppMethodBeat.o(24988);
            return mode;
        } else if (request.o() == dd_2.a_2.SINGLE) {
            mode = dd_2.b_2.NEVER_GRADE;
            AppMethodBeat.o(24988);
            return mode;
        } else if (retry) {
            mode = dd_2.b_2.FIRST_NONDEGRADE;
            AppMethodBeat.o(24988);
            return mode;
        } else {
            mode = dd_2.b_2.NEVER_GRADE;
            AppMethodBeat.o(24988);
            return mode;
        }
    }

    protected static dd_2.b_2 b(dd_2 request, boolean failed) {
        AppMethodBeat.i(24991);
        dd_2.b_2 mode;
        // Second-try mode: failed picks the BYERROR variant and otherwise the ONLY variant, with
        // the FIX prefix for FIX requests.
        if (request.o() == dd_2.a_2.FIX) {
            if (failed) {
                mode = dd_2.b_2.FIX_DEGRADE_BYERROR;
                AppMethodBeat.o(24991);
                return mode;
            } else {
                mode = dd_2.b_2.FIX_DEGRADE_ONLY;
                AppMethodBeat.o(24991);
                return mode;
            }
        } else if (failed) {
            mode = dd_2.b_2.DEGRADE_BYERROR;
            AppMethodBeat.o(24991);
            return mode;
        } else {
            mode = dd_2.b_2.DEGRADE_ONLY;
            AppMethodBeat.o(24991);
            return mode;
        }
    }

    protected static boolean b(dd_2 request) throws bh_2 {
        AppMethodBeat.i(25000);
        // d sits outside the try, so a null request or an empty URL throws bh_2 here, while any
        // later error, such as a malformed URL, yields true.
        d(request);

        boolean result;
        try {
            String host = request.a();
            if (TextUtils.isEmpty(host)) {
                AppMethodBeat.o(25000);
                return false;
            }

            host = (new URL(host)).getHost();
            // A non-empty request.i() replaces the host parsed from the URL before bj_2.d is
            // asked.
            if (!TextUtils.isEmpty(request.i())) {
                host = request.i();
            }

            result = bj_2.d(host);
            AppMethodBeat.o(25000);
            return result;
        } catch (Throwable throwable) {
            result = true;
        }

        AppMethodBeat.o(25000);
        return result;
    }

    protected static boolean c(dd_2 request) throws bh_2 {
        AppMethodBeat.i(25008);
        d(request);

        boolean result;
        try {
            // This returns true when the host check fails; in d(dd_2, boolean) it is only called
            // after that check passed. Any thrown error also yields true.
            if (!b(request)) {
                AppMethodBeat.o(25008);
                return true;
            } else {
                String url = request.a();
                if (request.h().equals(url)) {
                    AppMethodBeat.o(25008);
                    return false;
                } else if (request.o() == dd_2.a_2.SINGLE) {
                    AppMethodBeat.o(25008);
                    return false;
                } else if (bj_2.h) {
                    AppMethodBeat.o(25008);
                    return true;
                } else {
                    AppMethodBeat.o(25008);
                    return false;
                }
            }
        } catch (Throwable throwable) {
            result = true;
        }

        AppMethodBeat.o(25008);
        return result;
    }

    protected static int c(dd_2 request, boolean retry) {
        AppMethodBeat.i(25014);
        int timeout;
        int degradeTimeout;
        try {
            d(request);
            timeout = request.m();
            // Example with made-up numbers: a request timeout of 20000 and a bj_2.e of 3000 give
            // 3000 for a retryable first try and 20000 otherwise; a request timeout of 2000 stays
            // 2000 either way.
            degradeTimeout = bj_2.e;
            if (request.o() == dd_2.a_2.FIX) {
                AppMethodBeat.o(25014);
                return timeout;
            } else if (request.o() == dd_2.a_2.SINGLE) {
                AppMethodBeat.o(25014);
                return timeout;
            }
        } catch (Throwable throwable) {
            // d is inside the try here, so an invalid request returns 5000 instead of throwing.
            AppMethodBeat.o(25014);
            return 5000;
        }

        if (timeout < degradeTimeout) {
            AppMethodBeat.o(25014);
            return timeout;
        } else if (retry) {
            AppMethodBeat.o(25014);
            return degradeTimeout;
        } else {
            AppMethodBeat.o(25014);
            return timeout;
        }
    }

    protected static int a(dd_2 request, long startTime) {
        AppMethodBeat.i(25025);
        int timeout;
        try {
            d(request);
            long elapsed = 0L;
            if (startTime != 0L) {
                elapsed = SystemClock.elapsedRealtime() - startTime;
            }

            timeout = request.m();
            // FIX and SINGLE requests keep their full timeout on the second try.
            if (request.o() != dd_2.a_2.FIX && request.o() != dd_2.a_2.SINGLE) {
                long remaining;
                // Example: a timeout of 5000 with 4500 ms spent leaves 500, under the 1000 floor,
                // so 1000 is used; with 1000 ms spent, 4000 is left; a timeout of 800 gives
                // min(1000, 800) = 800.
                if ((long)timeout <= elapsed || (remaining = (long)timeout - elapsed) < 1000L) {
                    remaining = (long)Math.min(1000, request.m());
                }

                timeout = (int)remaining;
                AppMethodBeat.o(25025);
                return timeout;
            }

            AppMethodBeat.o(25025);
            return timeout;
        } catch (Throwable throwable) {
            timeout = 5000;
        }

        AppMethodBeat.o(25025);
        return timeout;
    }

    protected static void d(dd_2 request) throws bh_2 {
        AppMethodBeat.i(25033);
        // Throws bh_2 for a null request or a null or empty h(); c(dd_2, boolean) and a(dd_2,
        // long) catch it and fall back to 5000.
        if (request == null) {
            bh_2 error = new bh_2("requeust is null");
            AppMethodBeat.o(25033);
            throw error;
        } else if (request.h() == null || "".equals(request.h())) {
            bh_2 error = new bh_2("request url is empty");
            AppMethodBeat.o(25033);
            throw error;
        } else {
            AppMethodBeat.o(25033);
        }
    }

    public interface a_2 {
        URLConnection a();
    }
}
