/*
 * Puts key and value under keys 0 and 1 of one element. Each time a() runs, it logs that element
 * between two banner lines, then sends it as the only body entry.
 */
package com.netease.nimlib.d.d.c;

/**
 *  灰度配置请求
 */

public class GetAppGrayConfigRequest extends com.netease.nimlib.d.d.a_2 {
    private String key;
    private String value;

    public GetAppGrayConfigRequest(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.b.c_2 element = new com.netease.nimlib.push.packet.b.c_2();
        element.a(0, key);
        element.a(1, value);

        com.netease.nimlib.log.b_2.H("************ GetAppGrayConfigRequest begin ****************");

        // The log call is given the codes from b() and c(), which are 6 and 27, along with the
        // element.
        com.netease.nimlib.log.b_2.a(b(), c(), "property", element);

        com.netease.nimlib.log.b_2.H("************ GetAppGrayConfigRequest end ****************");

        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2().a(element);
        return body;
    }

    @Override
    public byte b() {
        return 6;
    }

    @Override
    public byte c() {
        return 27;
    }
}
