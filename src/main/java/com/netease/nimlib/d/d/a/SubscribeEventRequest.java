/*
 * Sends only the event type of an EventSubscribeRequest, under key 1 of a single element. Expiry
 * and all other fields of the request are left out, and b() and c() return 14 and 5.
 */
package com.netease.nimlib.d.d.a;

import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

public class SubscribeEventRequest extends com.netease.nimlib.d.d.a_2 {
    private final EventSubscribeRequest request;

    public SubscribeEventRequest(EventSubscribeRequest request) {
        this.request = request;

    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        e0.a(1, request.getEventType());
        body.a(e0);
        return body;
    }

    @Override
    public byte b() {
        return 14;
    }

    @Override
    public byte c() {
        return 5;
    }
}
