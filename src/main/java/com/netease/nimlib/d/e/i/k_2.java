/*
 * Reads one c_2 first, then a count, then that many further c_2 instances into a new list. The
 * single value comes before the count in the input, so these reads must stay in this order. a()
 * returns the single value and b() returns the list.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

@com.netease.nimlib.d.e.b_2(a = 7, b = "19")
public class k_2 extends com.netease.nimlib.d.e.a_2 {

    private ArrayList<com.netease.nimlib.push.packet.b.c_2> c;

    private com.netease.nimlib.push.packet.b.c_2 d;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113768);
        com.netease.nimlib.push.packet.b.c_2 spec = new com.netease.nimlib.push.packet.b.c_2();
        listeners.a(spec);
        // d is set before the list is read. If a later read throws, d holds the new value while c
        // still refers to the previous list.
        d = spec;

        int count = listeners.g();
        c = new ArrayList<com.netease.nimlib.push.packet.b.c_2>(count);
        for (int i = 0; i < count; i++) {
            com.netease.nimlib.push.packet.b.c_2 item = new com.netease.nimlib.push.packet.b.c_2();
            listeners.a(item);
            c.add(item);
        }
        AppMethodBeat.o(113768);
        return null;
    }

    public com.netease.nimlib.push.packet.b.c_2 a() {
        return d;
    }

    public ArrayList<com.netease.nimlib.push.packet.b.c_2> b() {
        return c;
    }
}
