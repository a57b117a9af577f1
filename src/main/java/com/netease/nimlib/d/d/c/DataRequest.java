/*
 * Has two modes, chosen by constructor: a key with an optional sync time built into an element, or
 * raw bytes sent as they are. a() picks the mode by checking whether bytes is null. b() and c()
 * return 6 and 18.
 */
package com.netease.nimlib.d.d.c;

public class DataRequest extends com.netease.nimlib.d.d.a_2 {

    private String key;

    private com.netease.nimlib.push.packet.b.c_2 element;

    public DataRequest(String key, long sync_time) {
        element = new com.netease.nimlib.push.packet.b.c_2();
        element.a(1, key);
        // A sync time of 0 or less leaves key 3 out, so only the key under 1 is sent.
        if (sync_time > 0)
            element.a(3, sync_time);
        this.key = key;
    }

    private byte[] bytes;

    /**
     * In this mode key and element stay null, so getKey() returns null.
     */
    public DataRequest(byte[] data) {
        this.bytes = data;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        // 未给出原始字节时发送构造好的元素
        if (bytes == null) {
            return new com.netease.nimlib.push.packet.c.b_2().a(element);
        } else {
            return new com.netease.nimlib.push.packet.c.b_2().a(bytes);
        }
    }

    public String getKey() {
        return key;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 18;
    }
}
