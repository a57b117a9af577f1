/*
 * Builds a subscription body from an event type plus a tag list. syncExpiry chooses both the body
 * layout and the code that c() returns, so the two always change together.
 */
package com.netease.nimlib.d.d.a;

import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.List;

public class SubscribeSyncRequest extends com.netease.nimlib.d.d.a_2 {
    private final EventSubscribeRequest request;
    private final List<String> tags;
    private final boolean syncExpiry;

    public SubscribeSyncRequest(EventSubscribeRequest request, List<String> tags, boolean syncExpiry) {
        this.request = request;
        this.tags = tags;
        this.syncExpiry = syncExpiry;
    }

    @Override
    public com.netease.nimlib.push.packet.c.b_2 a() {
        com.netease.nimlib.push.packet.c.b_2 body = new com.netease.nimlib.push.packet.c.b_2();
        com.netease.nimlib.push.packet.b.c_2 e0 = new com.netease.nimlib.push.packet.b.c_2();
        e0.a(1, request.getEventType());
        // When syncExpiry is true, keys 2 and 3 carry the expiry and sync-current-value (1 or 0),
        // and c() returns 3. When it is false, only key 1 is written and c() returns 4.
        if (syncExpiry) {
            e0.a(2, request.getExpiry());
            e0.a(3, request.isSyncCurrentValue() ? 1 : 0);
        }
        body.a(e0);
        // Tags are added to the body after the element, so the element always comes first.
        com.netease.nimlib.push.packet.c.d_2.a(body, tags);
        return body;
    }

    @Override
    public byte c() {
        return syncExpiry ? (byte) 3 : (byte) 4;
    }

    @Override
    public byte b() {
        return 14;
    }
}
