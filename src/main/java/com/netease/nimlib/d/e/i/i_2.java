package com.netease.nimlib.d.e.i;

@com.netease.nimlib.d.e.b_2(a = 7, b = "9")
public class i_2 extends com.netease.nimlib.d.e.a_2 {

    /**
     * Consumes nothing from listeners and always returns null.
     */
    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        return null;
    }
}
