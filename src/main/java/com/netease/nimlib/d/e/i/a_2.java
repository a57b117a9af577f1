/*
 * Reads a count with the input's g method and then builds a new list of that many c_2 instances.
 * Each instance is passed to the input's a method before it is added, so the list keeps the order
 * in which they were read. The override m() is true only when q() is 25 and r() is 700.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

@com.netease.nimlib.d.e.b_2(a = 7, b = "25")
public class a_2 extends com.netease.nimlib.d.e.a_2 {

    List<com.netease.nimlib.push.packet.b.c_2> c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113443);
        int count = listeners.g();
        // A new list is made on every call, so any earlier result is dropped. A count of 0 gives
        // an empty list, not null.
        c = new ArrayList<com.netease.nimlib.push.packet.b.c_2>(count);
        for (int i = 0; i < count; i++) {
            com.netease.nimlib.push.packet.b.c_2 value = new com.netease.nimlib.push.packet.b.c_2();
            listeners.a(value);
            c.add(value);
        }
        AppMethodBeat.o(113443);
        return null;
    }

    @Override
    protected boolean m() {
        AppMethodBeat.i(113447);
        boolean matches = q() == 25 && r() == 700;
        AppMethodBeat.o(113447);
        return matches;
    }

    public List<com.netease.nimlib.push.packet.b.c_2> a() {
        return c;
    }
}
