/*
 * a() returns a new empty body on each call. Only the codes from b() and c(), 6 and 14, set it
 * apart from EmptyRequest.
 */
package com.netease.nimlib.d.d.c;

public class PingRequest extends com.netease.nimlib.d.d.a_2 {

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        return new com.netease.nimlib.push.packet.c.b_2();
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 14;
    }
}
