/*
 * Wraps an Event and, on each a() call, writes its type, value, id, optional config, expiry and
 * two flags into one c_2 under keys 1 to 7, which becomes the whole body. b() and c() return the
 * fixed codes 14 and 1.
 */
package com.netease.nimlib.d.d.a;

import android.text.TextUtils;

import com.netease.nimlib.util2.s_2;
import com.netease.nimlib.sdk.event.model.Event;

public class PublishEventRequest extends com.netease.nimlib.d.d.a_2 {
    /**
     * getEventData() returns this same wrapper, not a copy.
     */
    private com.netease.nimlib.j.a_2 data;

    public PublishEventRequest(Event data) {
        this.data = new com.netease.nimlib.j.a_2(data);
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        // This call runs on every a() call, before any field of the wrapper is read.
        data.a(s_2.b());
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        e0.a(1, data.getEventType());
        e0.a(2, data.getEventValue());
        e0.a(3, data.getEventId());
        // 配置为空时不写入
        if (!TextUtils.isEmpty(data.getConfig())) {
            e0.a(4, data.getConfig());
        }
        e0.a(5, data.getExpiry());
        // 仅广播在线：1，其他：2
        e0.a(6, data.isBroadcastOnlineOnly() ? 1 : 2);
        // 是否同步给自己：0 否 1 是
        e0.a(7, data.isSyncSelfEnable() ? 1 : 0);
        body.a(e0);
        return body;
    }

    @Override
    public byte b() {
        return 14;
    }

    @Override
    public byte c() {
        return 1;
    }

    public com.netease.nimlib.j.a_2 getEventData() {
        return data;
    }
}
