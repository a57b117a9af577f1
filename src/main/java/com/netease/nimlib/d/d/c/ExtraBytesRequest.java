/*
 * Sends the given byte array as the only body entry, with no element around it. b() and c() return
 * 6 and 29, and the c() code is the only thing that tells it apart from ProfileBytesRequest and
 * SessionBytesRequest.
 */
package com.netease.nimlib.d.d.c;

/**
 * Bytes请求
 */
public class ExtraBytesRequest extends com.netease.nimlib.d.d.a_2 {

    private byte[] data;

    public ExtraBytesRequest(byte[] data) {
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
        return 29;
    }
}
