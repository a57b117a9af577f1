/*
 * Keeps the one long that the input's h method returns. The getter a() gives it back, and gives 0
 * before a(f_2) runs; e_2 inherits all of this.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

@com.netease.nimlib.d.e.b_2(a = 7, b = "23")
public class g_2 extends com.netease.nimlib.d.e.a_2 {

    private long c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 value) throws Exception {
        AppMethodBeat.i(113713);
        c = value.h();
        AppMethodBeat.o(113713);
        return null;
    }

    public long a() {
        return c;
    }
}
