/*
 * Passes a new c_2 to the input's a method and stores it only after that call returns. If the call
 * throws, c keeps whatever it held before; a() returns the stored instance.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

@com.netease.nimlib.d.e.b_2(a = 7, b = "123")
public class f_2 extends com.netease.nimlib.d.e.a_2 {

    private com.netease.nimlib.push.packet.b.c_2 c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113697);
        com.netease.nimlib.push.packet.b.c_2 spec = new com.netease.nimlib.push.packet.b.c_2();
        listeners.a(spec);
        c = spec;
        AppMethodBeat.o(113697);
        return null;
    }

    public com.netease.nimlib.push.packet.b.c_2 a() {
        return c;
    }
}
