/*
 * Handles a room CDN change packet. It checks the packet type and the room id, then stores the
 * packet's payload with b_2.d().a under that room id.
 */
package com.netease.nimlib.chatroom.handler;

import android.text.TextUtils;

// 聊天室CDN变更
public class ChatRoomCdnNotifyHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 packHandler) {
        // Any packet that is not a chatroom b_2 is ignored without a log entry.
        if (!(packHandler instanceof com.netease.nimlib.chatroom.e.b_2)) {
            return;
        }

        String roomId = packHandler.j().o();
        // A null or empty room id is logged and ends the update, so the payload is never stored
        // without a key.
        if (TextUtils.isEmpty(roomId)) {
            com.netease.nimlib.log.b_2.c("RoomCdnNotifyHandler", "cancel update CdnHandler, roomId=" + roomId);
            return;
        }

        com.netease.nimlib.push.packet.b.c_2 cdnResource = ((com.netease.nimlib.chatroom.e.b_2) packHandler).a();
        com.netease.nimlib.chatroom.a.b_2.d().a(roomId, cdnResource);
    }
}
