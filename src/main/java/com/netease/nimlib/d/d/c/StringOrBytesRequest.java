/*
 * Each constructor fills either key or bytes, and a() checks bytes first. If bytes is null, the
 * key is sent under key 0 of an element; otherwise the raw bytes go in directly. b() and c()
 * return 6 and 22.
 */
package com.netease.nimlib.d.d.c;

public class StringOrBytesRequest extends com.netease.nimlib.d.d.a_2 {

    private String key;
    private byte[] bytes;

    /**
     * For example, new StringOrBytesRequest("k") leaves bytes null, so the body is one element
     * holding "k" under key 0.
     */
    public StringOrBytesRequest(String key) {
        this.key = key;
    }

    public StringOrBytesRequest(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        if (bytes == null) {
            com.netease.nimlib.push.packet.b.c_2 element = new com.netease.nimlib.push.packet.b.c_2();
            element.a(0, key);
            body.a(element);
        } else {
            body.a(bytes);
        }
        return body;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 22;
    }
}
