/*
 * Reads a count with the input's g method and then builds a new ArrayList of that many c_2
 * instances. Each instance is filled by passing it to the input's a method and is then appended in
 * read order.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

@com.netease.nimlib.d.e.b_2(a = 7, b = "8")
public class t_2 extends com.netease.nimlib.d.e.a_2 {

    ArrayList<com.netease.nimlib.push.packet.b.c_2> c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(114027);
        int count = listeners.g();
        // The list is recreated on each call, so a count of 0 yields an empty list rather than
        // keeping the previous one.
        c = new ArrayList<com.netease.nimlib.push.packet.b.c_2>(count);
        for (int i = 0; i < count; i++) {
            com.netease.nimlib.push.packet.b.c_2 info = new com.netease.nimlib.push.packet.b.c_2();
            listeners.a(info);
            c.add(info);
        }
        AppMethodBeat.o(114027);
        return null;
    }

    public ArrayList<com.netease.nimlib.push.packet.b.c_2> a() {
        return c;
    }
}
