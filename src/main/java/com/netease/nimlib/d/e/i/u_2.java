/*
 * Gets one c_2 from d_2.a and keeps only the long that its e method returns for 7. The getter a()
 * returns that long, and returns 0 before a(f_2) runs.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

@com.netease.nimlib.d.e.b_2(a = 7, b = "11")
public class u_2 extends com.netease.nimlib.d.e.a_2 {

    private long c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(114043);
        com.netease.nimlib.push.packet.b.c_2 spec = com.netease.nimlib.push.packet.c.d_2.a(listeners);
        c = spec.e(7);
        AppMethodBeat.o(114043);
        return null;
    }

    public long a() {
        return c;
    }
}
