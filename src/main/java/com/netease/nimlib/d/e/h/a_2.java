/*
 * Reads three ints and a String from the input in a fixed order and exposes each one through its
 * own getter.
 */
package com.netease.nimlib.d.e.h;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.push.packet.c.f_2;

@com.netease.nimlib.d.e.b_2(a = 2, b = "5")
public class a_2 extends com.netease.nimlib.d.e.a_2 {
    private int c;

    private int d;

    private String e;

    private int f;

    @Override
    public f_2 a(f_2 listeners) throws Exception {
        AppMethodBeat.i(113392);
        // These reads must follow the input's order: first int, second int, string, third int.
        // Note the getters cross over here, since b() returns the first int and a() returns the
        // second.
        c = listeners.f();
        d = listeners.f();
        e = listeners.e();
        f = listeners.f();
        AppMethodBeat.o(113392);
        return null;
    }

    public int a() {
        return d;
    }

    public int b() {
        return c;
    }

    public String c() {
        return e;
    }

    public int d() {
        return f;
    }
}
