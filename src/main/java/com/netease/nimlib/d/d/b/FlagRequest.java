/*
 * Writes the key as a plain entry, then an element holding the flag, so the key always comes
 * first. b() and c() return 12 and 2.
 */
package com.netease.nimlib.d.d.b;

/**
 * 属性开关请求。
 */

public class FlagRequest extends com.netease.nimlib.d.d.a_2 {
    private String key;
    private boolean flag;

    public FlagRequest(String key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        body.a(key);
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        // true is sent as 1 and false as 0 under key 1.
        e0.a(1, flag ? 1 : 0);
        body.a(e0);
        return body;
    }

    public String getKey() {
        return key;
    }

    public boolean isFlag() {
        return flag;
    }

    @Override
    public byte b() {
        return 12;
    }

    @Override
    public byte c() {
        return 2;
    }
}
