/*
 * Sends a c_2 built by the caller as the only body entry. getElement() returns that same object,
 * not a copy. b() and c() return 12 and 3.
 */
package com.netease.nimlib.d.d.b;

public class ElementRequest extends com.netease.nimlib.d.d.a_2 {
    private com.netease.nimlib.push.packet.b.c_2 element;

    public ElementRequest(com.netease.nimlib.push.packet.b.c_2 element) {
        this.element = element;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        body.a(element);
        return body;
    }

    public com.netease.nimlib.push.packet.b.c_2 getElement() {
        return element;
    }

    @Override
    public byte b() {
        return 12;
    }

    @Override
    public byte c() {
        return 3;
    }
}
