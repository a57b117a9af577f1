/*
 * Stores the single c_2 value that d_2.a returns for the input passed to a(f_2), which itself
 * always returns null. The no-argument a() returns that stored value, and returns null until
 * a(f_2) has run.
 */
package com.netease.nimlib.d.e.f;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.push.packet.b.c_2;
import com.netease.nimlib.push.packet.c.d_2;
import com.netease.nimlib.push.packet.c.f_2;

@com.netease.nimlib.d.e.b_2(a = 22, b = "1")
public class a_2 extends com.netease.nimlib.d.e.a_2 {

    private c_2 c;

    @Override
    public f_2 a(f_2 listeners) throws Exception {
        AppMethodBeat.i(113216);
        c = d_2.a(listeners);
        AppMethodBeat.o(113216);
        return null;
    }

    public c_2 a() {
        return c;
    }
}
