/*
 * a() returns a new body with nothing added, whereas NullRequest returns null. b() and c() return
 * 6 and 26.
 */
package com.netease.nimlib.d.d.c;

/**
 * 空请求
 */

public class EmptyRequest extends com.netease.nimlib.d.d.a_2 {

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        return body;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 26;
    }
}
