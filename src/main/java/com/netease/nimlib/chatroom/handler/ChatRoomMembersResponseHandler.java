/*
 * Collects bot members from a member-query reply. Only packets with q() 16 are handled, and other
 * values get no callback. Attachments are converted with p.a_2.a only when r() is 200.
 */
package com.netease.nimlib.chatroom.handler;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室成员查询回调
 */
public class ChatRoomMembersResponseHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 packHandler) {
        if (packHandler.q() == 16) {
            com.netease.nimlib.d.e.l.a_2 aleHandler = (com.netease.nimlib.d.e.l.a_2) packHandler;
            List<com.netease.nimlib.p.a_2> members = new ArrayList<>();
            // Any other r() still gets a callback, but with an empty list rather than null.
            if (aleHandler.r() == 200) {
                for (com.netease.nimlib.push.packet.b.c_2 attachment : aleHandler.a()) {
                    com.netease.nimlib.p.a_2 member = com.netease.nimlib.p.a_2.a(attachment);
                    // Members whose bot id is null or empty are dropped. For example, three
                    // attachments with one empty bot id give two members.
                    if (!TextUtils.isEmpty(member.getBotId())) {
                        members.add(member);
                    }
                }
            }
            a(aleHandler, members);
        }
    }
}
