/*
 * Keeps the c_2 value that d_2.a returns for the input. The class carries the annotation values 7
 * and "17", and a() returns null before a(f_2) has run.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

@com.netease.nimlib.d.e.b_2(a = 7, b = "17")
public class c_2 extends com.netease.nimlib.d.e.a_2 {

    private com.netease.nimlib.push.packet.b.c_2 c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113612);
        c = com.netease.nimlib.push.packet.c.d_2.a(listeners);
        AppMethodBeat.o(113612);
        return null;
    }

    public com.netease.nimlib.push.packet.b.c_2 a() {
        return c;
    }
}
