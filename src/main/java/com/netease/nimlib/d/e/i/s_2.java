/*
 * Ignores its input entirely; a(f_2) returns null and sets nothing.
 */
package com.netease.nimlib.d.e.i;

@com.netease.nimlib.d.e.b_2(a = 7, b = "13")
public class s_2 extends com.netease.nimlib.d.e.a_2 {

    @Override
    public com.netease.nimlib.push.packet.c.f_2 a(com.netease.nimlib.push.packet.c.f_2 listeners) throws Exception {
        return null;
    }
}
