/*
 * Gets one c_2 from d_2.a and keeps three values from it. These are the strings its c method
 * returns for 2 and 11, and the long its e method returns for 7.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

@com.netease.nimlib.d.e.b_2(a = 7, b = "12")
public class n_2 extends com.netease.nimlib.d.e.a_2 {

    private String c;

    private String d;

    private long e;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113854);
        com.netease.nimlib.push.packet.b.c_2 spec = com.netease.nimlib.push.packet.c.d_2.a(listeners);
        // a() returns the value for 2, b() the value for 11, and c() the long for 7.
        c = spec.c(2);
        d = spec.c(11);
        e = spec.e(7);
        AppMethodBeat.o(113854);
        return null;
    }

    public String a() {
        return c;
    }

    public String b() {
        return d;
    }

    public long c() {
        return e;
    }
}
