/*
 * Reads a byte, a String and a long from the input in that order. The a() method turns the byte
 * into a SessionTypeEnum when it is asked for, while b() and c() return the string and the long as
 * read.
 */
package com.netease.nimlib.d.e.i;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

@com.netease.nimlib.d.e.b_2(a = 7, b = "116")
public class q_2 extends com.netease.nimlib.d.e.a_2 {

    private byte c;

    private String d;

    private long e;

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        AppMethodBeat.i(113985);
        c = listeners.c();
        d = listeners.e();
        e = listeners.h();
        AppMethodBeat.o(113985);
        return null;
    }

    public SessionTypeEnum a() {
        // The byte 0 maps to P2P and 1 maps to Team. Any other value, such as 2 or -1, gives None;
        // a byte still at its default of 0 before any read also reports P2P.
        if (c == 0) {
            return SessionTypeEnum.P2P;
        } else if (c == 1) {
            return SessionTypeEnum.Team;
        }
        return SessionTypeEnum.None;
    }

    public String b() {
        return d;
    }

    public long c() {
        return e;
    }
}
