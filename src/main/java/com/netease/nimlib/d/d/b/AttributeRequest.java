/*
 * Writes key, type byte and value straight into the body in that order, with no element around
 * them. b() and c() return 12 and 1, and the getters expose the key and type but not the value.
 */
package com.netease.nimlib.d.d.b;

/**
 * 属性请求
 */
public class AttributeRequest extends com.netease.nimlib.d.d.a_2 {
    private String key;
    private byte type;
    private String value;

    public AttributeRequest(String key, byte type, String value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        body.a(key);
        body.a(type);
        body.a(value);
        return body;
    }

    public String getKey() {
        return key;
    }

    public byte getType() {
        return type;
    }

    @Override
    public byte b() {
        return 12;
    }

    @Override
    public byte c() {
        return 1;
    }
}
