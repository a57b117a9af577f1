/*
 * a() returns null instead of a body, unlike EmptyRequest and PingRequest. b() and c() return 6
 * and 23.
 */
package com.netease.nimlib.d.d.c;

/**
 * 空请求
 */
public class NullRequest extends com.netease.nimlib.d.d.a_2 {

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        return null;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 23;
    }
}
