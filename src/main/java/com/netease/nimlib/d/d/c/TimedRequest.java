/*
 * Writes type as a plain int entry, then an element holding an optional timestamp under key 7 and
 * the value under key 8. b() and c() return 6 and 1.
 */
package com.netease.nimlib.d.d.c;

public class TimedRequest extends com.netease.nimlib.d.d.a_2 {
    private int type;
    private String value;
    private long timestamp;

    public TimedRequest(int method, String value, long mcut) {
        this.type = method;
        this.value = value;
        this.timestamp = mcut;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        // 仅在时间戳有效时写入
        if (this.timestamp > 0) {
            e0.a(7, this.timestamp);
        }
        e0.a(8, value);
        // type is added to the body before the element, even though the element is built first, so
        // the int comes first in the body.
        body.a(type);
        body.a(e0);
        return body;
    }

    public String getValue() {
        return value;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 1;
    }
}
