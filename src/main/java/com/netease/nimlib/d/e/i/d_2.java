/*
 * Reads a count with the input's g method, then creates that many new c_2 instances. Each one is
 * passed to the input's a method and then added to a new list, in the order they were read.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

@com.netease.nimlib.d.e.b_2(a = 7, b = "124")
public class d_2 extends com.netease.nimlib.d.e.a_2 {

    private List<com.netease.nimlib.push.packet.b.c_2> c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113663);
        int count = listeners.g();
        // The list is rebuilt on each call, and a count of 0 gives an empty list. So a() returns
        // null only before the first call.
        c = new ArrayList<com.netease.nimlib.push.packet.b.c_2>(count);
        for (int i = 0; i < count; i++) {
            com.netease.nimlib.push.packet.b.c_2 info = new com.netease.nimlib.push.packet.b.c_2();
            listeners.a(info);
            c.add(info);
        }
        AppMethodBeat.o(113663);
        return null;
    }

    public List<com.netease.nimlib.push.packet.b.c_2> a() {
        return c;
    }
}
