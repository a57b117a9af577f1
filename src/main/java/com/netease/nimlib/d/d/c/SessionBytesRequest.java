/*
 * Sends the given byte array as the only body entry. The constructor stores the array by reference
 * and does not copy it. b() and c() return 6 and 28.
 */
package com.netease.nimlib.d.d.c;

/**
 * Bytes请求
 */
public class SessionBytesRequest extends com.netease.nimlib.d.d.a_2 {

    private byte[] data;

    public SessionBytesRequest(byte[] data) {
        this.data = data;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        body.a(data);
        return body;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 28;
    }
}
