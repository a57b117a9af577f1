/*
 * Writes the key as a plain entry, then an element with the flag under key 1 and the value under
 * key 2. b() and c() return 6 and 4.
 */
package com.netease.nimlib.d.d.c;

public class ConnectRequest extends com.netease.nimlib.d.d.a_2 {

    private String key;

    private boolean flag;

    private String value;

    public ConnectRequest(String key) {
        // The one-argument form sends flag 0 and an empty value.
        this(key, false, "");
    }

    public ConnectRequest(String key, boolean flag, String value) {
        this.key = key;
        this.flag = flag;
        // Null becomes an empty string, so key 2 always holds a string.
        this.value = (value == null) ? "" : value;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        body.a(key);
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        e0.a(1, flag ? 1 : 0);
        e0.a(2, value);
        body.a(e0);
        return body;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 4;
    }
}
