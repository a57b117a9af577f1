/*
 * Configures the SmAntiFraud SDK with the caller's organization and channel, a set of keys passed
 * to setNotCollect and HTTPS switched on, then creates it with the given context; any failure is
 * caught and printed.
 */
package com.android.shumei;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;

import java.util.HashSet;
import java.util.Set;

/**
 * 数美的初始化
 *
 */
public class ShumeiUtil {
    //初始化数美
    public static void init(final Context context, String shuMeiOrganization, String shuMeiChannel) {
        AppMethodBeat.i(67558);
        try {
            SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
            option.setChannel(shuMeiChannel);
            option.setOrganization(shuMeiOrganization);
            Set<String> notCollectOptions = new HashSet<>();
            notCollectOptions.add("apps");
            notCollectOptions.add("imei");
            notCollectOptions.add("mac");
            notCollectOptions.add("riskapp");
            notCollectOptions.add("imsi");
            notCollectOptions.add("sn");
            option.setNotCollect(notCollectOptions);
            option.setUsingHttps(true);
            SmAntiFraud.create(context, option);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        // Sits after the catch, so the closing AppMethodBeat call with the same id as the opening
        // one runs on both the normal and the failing path.
        AppMethodBeat.o(67558);
    }
}
