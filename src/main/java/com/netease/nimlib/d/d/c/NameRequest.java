/*
 * Sends the name under key 0 of a single element, and nothing else. b() and c() return 6 and 25.
 */
package com.netease.nimlib.d.d.c;

/**
 * 带 name 请求。
 */

public class NameRequest extends com.netease.nimlib.d.d.a_2 {

    private String name;

    public NameRequest(String name) {
        this.name = name;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        // This uses key 0, where KeyRequest uses key 1 for its string.
        e0.a(0, name);
        body.a(e0);
        return body;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 25;
    }
}
