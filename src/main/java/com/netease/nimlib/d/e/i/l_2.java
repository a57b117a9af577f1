/*
 * Fills a fresh c_2 through the input's a method and then copies values out of it. It keeps the
 * strings that detail.c gives for 1, 3 and 4, a long taken from the string for 2, and the int that
 * detail.d gives for 5.
 */
package com.netease.nimlib.d.e.i;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;

@com.netease.nimlib.d.e.b_2(a = 7, b = "20")
public class l_2 extends com.netease.nimlib.d.e.a_2 {

    private String c;

    private long d;

    private String e;

    private String f;

    private int g;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113790);
        com.netease.nimlib.push.packet.b.c_2 detail = new com.netease.nimlib.push.packet.b.c_2();
        listeners.a(detail);

        c = detail.c(1);
        String value2 = detail.c(2);
        // An empty or null string becomes 0; otherwise the text is parsed as a decimal long, so
        // "120" gives 120. Non-numeric text throws NumberFormatException out of a(f_2).
        d = TextUtils.isEmpty(value2) ? 0 : Long.parseLong(value2);
        e = detail.c(3);
        f = detail.c(4);
        g = detail.d(5);
        AppMethodBeat.o(113790);
        return null;
    }

    public String a() {
        return c;
    }

    public long b() {
        return d;
    }

    public String c() {
        return e;
    }

    public String d() {
        return f;
    }

    public int e() {
        return g;
    }
}
