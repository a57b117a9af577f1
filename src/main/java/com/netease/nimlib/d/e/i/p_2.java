/*
 * Reads a count through the input's g method and collects that many results of d_2.a, in order,
 * into a new list. The getter a() returns that list.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

@com.netease.nimlib.d.e.b_2(a = 7, b = "27")
public class p_2 extends com.netease.nimlib.d.e.a_2 {

    private List<com.netease.nimlib.push.packet.b.c_2> c;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113942);
        int count = listeners.g();
        // The list is built anew on every call and is empty when the count is 0. It is null only
        // until the first call.
        c = new ArrayList<com.netease.nimlib.push.packet.b.c_2>(count);
        for (int i = 0; i < count; i++) {
            c.add(com.netease.nimlib.push.packet.c.d_2.a(listeners));
        }
        AppMethodBeat.o(113942);
        return null;
    }

    public List<com.netease.nimlib.push.packet.b.c_2> a() {
        return c;
    }
}
