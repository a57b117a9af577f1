/*
 * Delivers one incoming room message. The single attachment of a p_2 packet is wrapped in a list,
 * parsed with g_2.a(att, true), marked as incoming and passed to the room observer's a. If the
 * cache from b_2.d().a(roomId) exists, it receives the first parsed message's time. Then g_2.a
 * runs on a copy of the list, and the observer's b gets the same messages. Packets of other types
 * are ignored.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.chatroom.e.p_2;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室会话通知数据处理
 */
public class ChatRoomTalkNotifyHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 pack) {
        if (pack instanceof p_2) {
            // The loop runs over this one-element list. A null parse leaves tempMsgs empty, and
            // both observer calls still run with that empty list.
            List<com.netease.nimlib.push.packet.b.c_2> atts = new ArrayList<>();
            atts.add(((p_2) pack).a());

            String roomId = pack.j().o();
            // 会话
            List<com.netease.nimlib.session.c_2> tempMsgs = new ArrayList<>();
            // Limits the cache update to one call per packet. Only the first message that parses
            // to non-null sets the time.
            boolean isUpdateMsg = false;
            for(com.netease.nimlib.push.packet.b.c_2 att : atts) {
                com.netease.nimlib.session.c_2 m = com.netease.nimlib.chatroom.g_2.a(att, true);
                if (m == null) {
                    continue;
                }

                if (!isUpdateMsg) {
                    // 用第一条有效消息的时间更新聊天室缓存
                    com.netease.nimlib.chatroom.a.a_2 messageCache = com.netease.nimlib.chatroom.a.b_2.d().a(roomId);
                    if (messageCache != null) {
                        messageCache.a(m.getTime());
                    }
                    isUpdateMsg = true;
                }
                // Each message is marked as incoming before it is collected, so both observer
                // calls see the In direction.
                m.setDirect(MsgDirectionEnum.In);
                tempMsgs.add(m);
                if (m instanceof ChatRoomMessage) {
                    ChatRoomMessage message = (ChatRoomMessage) m;
                    com.netease.nimlib.log.b_2.b(
                            "RoomTalkNotifyHandler",
                            String.format("processResponse messages %s %s %s", message.getMsgType(), message.getAttachStr(), message.getNotifyTargetTags()));
                }

            }
            com.netease.nimlib.chatroom.c_2 msgNotify = com.netease.nimlib.chatroom.c_2.a();
            com.netease.nimlib.chatroom.f_2 observer = msgNotify.t(roomId);
            observer.a(tempMsgs);

            // g_2.a gets a separate list, so adding or removing elements there does not reach
            // tempMsgs, the list that handler.b receives.
            List<com.netease.nimlib.session.c_2> msgs = new ArrayList<>();
            msgs.addAll(tempMsgs);
            com.netease.nimlib.chatroom.g_2.a(msgs);
            // The observer is looked up again by the same room id for the b call, which comes
            // after g_2.a has run.
            com.netease.nimlib.chatroom.c_2 messageNotify = com.netease.nimlib.chatroom.c_2.a();
            com.netease.nimlib.chatroom.f_2 handler = messageNotify.t(roomId);
            handler.b(tempMsgs);

        }
    }
}
