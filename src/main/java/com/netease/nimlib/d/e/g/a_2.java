/*
 * Gathers strings into one list that the constructor creates and the object keeps for its whole
 * life. a(f_2) appends the strings from d_2.b, a(List) replaces the list's contents, and a() hands
 * back that same list object rather than a copy.
 */
package com.netease.nimlib.d.e.g;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.d.e.b_2;
import com.netease.nimlib.push.packet.c.d_2;
import com.netease.nimlib.push.packet.c.f_2;

import java.util.ArrayList;
import java.util.List;

@b_2(a = 24, b = "1#2")
public class a_2 extends com.netease.nimlib.d.e.a_2 {

    private List<String> c;

    public a_2() {
        AppMethodBeat.i(113351);
        c = new ArrayList<String>();
        AppMethodBeat.o(113351);
    }

    @Override
    public f_2 a(f_2 listeners) throws Exception {
        AppMethodBeat.i(113359);
        // The strings are appended rather than replacing what is there, so two calls to a(f_2)
        // leave both batches in the list in the order they were read.
        c.addAll(d_2.b(listeners));
        AppMethodBeat.o(113359);
        return null;
    }

    public List<String> a() {
        return c;
    }

    public void a(List<String> names) {
        AppMethodBeat.i(113366);
        c.clear();
        c.addAll(names);
        AppMethodBeat.o(113366);
    }
}
