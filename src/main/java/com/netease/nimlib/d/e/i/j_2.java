/*
 * Stores a new c_2 in c before passing it to the input's a method. So if that call throws, c
 * already refers to the new instance and no longer to the earlier one.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

@com.netease.nimlib.d.e.b_2(a = 7, b = "118")
public class j_2 extends com.netease.nimlib.d.e.a_2 {

    private com.netease.nimlib.push.packet.b.c_2 c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113753);
        c = new com.netease.nimlib.push.packet.b.c_2();
        listeners.a(c);
        AppMethodBeat.o(113753);
        return null;
    }

    public com.netease.nimlib.push.packet.b.c_2 a() {
        return c;
    }
}
