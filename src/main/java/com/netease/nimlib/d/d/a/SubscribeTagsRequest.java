/*
 * Sends an event type with an optional tag list. Whether tags is null decides both whether they
 * are appended and which code c() reports.
 */
package com.netease.nimlib.d.d.a;

import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

public class SubscribeTagsRequest extends com.netease.nimlib.d.d.a_2 {
    private final EventSubscribeRequest request;
    private List<String> tags;

    public SubscribeTagsRequest(EventSubscribeRequest request, List<String> tags) {
        this.request = request;
        this.tags = tags;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        e0.a(1, request.getEventType());
        body.a(e0);
        // A null list sends only the event-type element, and c() returns 7. Any non-null list,
        // even an empty one, is appended, and c() returns 6.
        if (tags != null) {
            com.netease.nimlib.push.packet.c.d_2.a(body, tags);
        }
        return body;
    }

    @Override
    public byte c() {
        return tags == null ? (byte) 7 : (byte) 6;
    }

    @Override
    public byte b() {
        return 14;
    }
}
