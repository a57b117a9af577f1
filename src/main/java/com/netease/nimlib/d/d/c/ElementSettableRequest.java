/*
 * Sends whatever element was last passed to setElement(). setElement() must run before a() for the
 * body to carry an element. b() and c() return 6 and 5.
 */
package com.netease.nimlib.d.d.c;

public class ElementSettableRequest extends com.netease.nimlib.d.d.a_2 {

    private com.netease.nimlib.push.packet.b.c_2 element;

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
        return 5;
    }

    public void setElement(com.netease.nimlib.push.packet.b.c_2 element) {
        this.element = element;
    }
}
