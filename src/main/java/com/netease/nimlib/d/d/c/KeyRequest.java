/*
 * Sends the key under key 1 of a single element, and nothing else. b() and c() return 6 and 24.
 */
package com.netease.nimlib.d.d.c;

public class KeyRequest extends com.netease.nimlib.d.d.a_2 {

    private String key;

    public KeyRequest(String key) {
        this.key = key;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        e0.a(1, key);
        body.a(e0);
        return body;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 24;
    }
}
