/*
 * The constructor builds one element from an int under key 1 and two strings under keys 2 and 3.
 * a() then wraps that same element as the only body entry on each call. b() and c() return 6 and
 * 17.
 */
package com.netease.nimlib.d.d.c;

/**
 * 包含三个基本单元的请求。
 */
public class ElementTripleRequest extends com.netease.nimlib.d.d.a_2 {

    private com.netease.nimlib.push.packet.b.c_2 element;

    public ElementTripleRequest(int index1, String property, String value) {
        element = new com.netease.nimlib.push.packet.b.c_2();
        element.a(1, index1);
        element.a(2, property);
        element.a(3, value);
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        body.a(element);
        return body;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 17;
    }
}
