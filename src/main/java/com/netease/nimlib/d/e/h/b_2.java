/*
 * Keeps the list that d_2.b returns for the input. The getter a() gives back that same list
 * object, and gives null before a(f_2) has run.
 */
package com.netease.nimlib.d.e.h;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.push.packet.c.d_2;
import com.netease.nimlib.push.packet.c.f_2;

import java.util.List;

@com.netease.nimlib.d.e.b_2(a = 2, b = "8")
public class b_2 extends com.netease.nimlib.d.e.a_2 {

    private List<String> c;

    @Override
    public f_2 a(f_2 listeners) throws Exception {
        AppMethodBeat.i(113428);
        c = d_2.b(listeners);
        AppMethodBeat.o(113428);
        return null;
    }

    public List<String> a() {
        return c;
    }
}
