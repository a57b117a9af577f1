/*
 * Handles member lists, message lists, acks and timestamp replies for a room through one shared
 * instance. a() checks n() first. When n() is false, it reports a(packet, null) and stops. When
 * n() is true, it switches on q() and calls a helper, which builds the result and passes it to the
 * inherited two-argument a. Member payloads are converted by e_2, message payloads by g_2, and ack
 * packets report a null result.
 */
package com.netease.nimlib.chatroom.handler;

import android.text.TextUtils;

import com.netease.nimlib.chatroom.e.r_2;
import com.netease.nimlib.chatroom.e.s_2;
import com.netease.nimlib.chatroom.e.t_2;
import com.netease.nimlib.chatroom.e.u_2;
import com.netease.nimlib.chatroom.e.v_2;
import com.netease.nimlib.chatroom.e.x_2;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员通知
 */
public class ChatRoomMemberNotifyHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 abstractHandler) {
        // A failed packet is still reported, with a null result, so the failure is passed on
        // rather than dropped.
        if (!abstractHandler.n()) {
            a(abstractHandler, null);
            return;
        }

        // Example: q() 9 goes to handleMessageList with a cast to i_2. Codes 8 and 31 both reach
        // handleMemberAdd, and 19 and 30 both reach handleAck. Each cast must match the class
        // registered for that code, or a ClassCastException is thrown.
        switch (abstractHandler.q()) {
            case 11:
                handleMemberQuery((r_2) abstractHandler);
                break;
            case 12:
                handleRoomExit((com.netease.nimlib.chatroom.e.c_2) abstractHandler);
                break;
            case 13:
                handleMemberInfoList((com.netease.nimlib.chatroom.e.j_2) abstractHandler);
                break;
            case 14:
                handleAckX((x_2) abstractHandler);
                break;
            case 15:
                handleAckV((v_2) abstractHandler);
                break;
            case 16:
                handleMemberListAdd((com.netease.nimlib.chatroom.e.h_2) abstractHandler);
                break;
            case 31:
                handleMemberAdd((com.netease.nimlib.chatroom.e.g_2) abstractHandler);
                break;
            case 30:
            case 19:
                handleAck((s_2) abstractHandler);//ack
                break;
            case 3:
                handleRoomEnter((com.netease.nimlib.chatroom.e.l_2) abstractHandler);
                break;
            case 8:
                handleMemberAdd((com.netease.nimlib.chatroom.e.g_2) abstractHandler);
                break;
            case 9:
                handleMessageList((com.netease.nimlib.chatroom.e.i_2) abstractHandler);
                break;
            case 17:
                handleAckOnly((com.netease.nimlib.chatroom.e.k_2) abstractHandler);//只有ack的情况
                break;
            case 32:
                handleTimestamp((com.netease.nimlib.chatroom.e.o_2) abstractHandler);//刷新timestamp
                break;
            case 33:
                handleAckU((u_2) abstractHandler);
                break;
            case 34:
                handleAckT((t_2) abstractHandler);
                break;
            // A q() value not listed produces no callback at all, unlike the failure path above.
            default:
                break;
        }
    }

    private void handleRoomEnter(com.netease.nimlib.chatroom.e.l_2 pack) {
        com.netease.nimlib.chatroom.d_2.e().a(pack);
    }

    /**
     * Calls d_2.e().b with the room id only when n() holds, then reports a null result either way.
     */
    private void handleRoomExit(com.netease.nimlib.chatroom.e.c_2 memberExitPack) {
        if (memberExitPack.n()) {
            com.netease.nimlib.chatroom.d_2.e().b(memberExitPack.j().o());
        }
        a(memberExitPack, null);
    }

    /**
     * Converts each attachment with e_2.a and fills in the packet's j().o() room id when a member
     * has none. A room id the attachment already carries is kept. An empty attachment list yields
     * an empty, non-null result.
     */
    private void handleMemberAdd(com.netease.nimlib.chatroom.e.g_2 attHandler) {
        List<com.netease.nimlib.push.packet.b.c_2> atts = attHandler.a();
        List<ChatRoomMember> members = new ArrayList<>(atts.size());
        for (com.netease.nimlib.push.packet.b.c_2 att : atts) {
            ChatRoomMember member = com.netease.nimlib.chatroom.e_2.a(att);
            if (TextUtils.isEmpty(member.getRoomId())) {
                member.setRoomId(attHandler.j().o());
            }
            members.add(member);
        }

        a(attHandler, members);
    }

    /**
     * Attachments that g_2.a(att, false) turns into null are skipped, so the result can be shorter
     * than the input. For example, three attachments where one yields null give two messages.
     */
    private void handleMessageList(com.netease.nimlib.chatroom.e.i_2 msgListHandler) {
        List<com.netease.nimlib.push.packet.b.c_2> atts = msgListHandler.a();
        List<com.netease.nimlib.session.c_2> tempAtts = new ArrayList<>(atts.size());
        for (com.netease.nimlib.push.packet.b.c_2 att : atts) {
            com.netease.nimlib.session.c_2 m = com.netease.nimlib.chatroom.g_2.a(att, false);
            if (m == null) {
                continue;
            }
            tempAtts.add(m);
        }

        // g_2.a gets its own list, so adding or removing elements there leaves tempAtts unchanged.
        // tempAtts is the list reported below, and both lists hold the same message objects.
        List<com.netease.nimlib.session.c_2> msgs = new ArrayList<>(tempAtts.size());
        msgs.addAll(tempAtts);
        com.netease.nimlib.chatroom.g_2.a(msgs);
        a(msgListHandler, tempAtts);
    }

    /**
     * The whole pack.a() list goes to the list overload of e_2.a, not attachment by attachment.
     */
    private void handleMemberQuery(r_2 pack) {
        List<ChatRoomMember> resultList = com.netease.nimlib.chatroom.e_2.a(pack.a());
        a(pack, resultList);
    }

    /**
     * Converts with e_2.b and, unlike handleMemberAdd, does not fill in missing room ids.
     */
    private void handleMemberInfoList(com.netease.nimlib.chatroom.e.j_2 qtHandler) {
        List<com.netease.nimlib.push.packet.b.c_2> atts = qtHandler.a();

        List<ChatRoomMember> members = com.netease.nimlib.chatroom.e_2.b(atts);
        a(qtHandler, members);
    }

    /**
     * Uses the same per-attachment conversion and room-id fill-in as handleMemberAdd, and is
     * reached when q() is 16.
     */
    private void handleMemberListAdd(com.netease.nimlib.chatroom.e.h_2 attHandler) {
        List<com.netease.nimlib.push.packet.b.c_2> atts = attHandler.a();

        List<ChatRoomMember> members = new ArrayList<>(atts.size());
        for (com.netease.nimlib.push.packet.b.c_2 att : atts) {
            ChatRoomMember member = com.netease.nimlib.chatroom.e_2.a(att);
            if (TextUtils.isEmpty(member.getRoomId())) {
                member.setRoomId(attHandler.j().o());
            }
            members.add(member);
        }
        a(attHandler, members);
    }

    /**
     * The ack helpers below differ only in their parameter type, so each cast in a() names one
     * registered class. Each of them reports a null result.
     */
    private void handleAckOnly(com.netease.nimlib.chatroom.e.k_2 pack) {
        a(pack, null);
    }

    private void handleAck(s_2 pack) {
        a(pack, null);
    }

    private void handleAckX(x_2 pack) {
        a(pack, null);
    }

    private void handleAckU(u_2 pack) {
        a(pack, null);
    }

    private void handleAckT(t_2 pack) {
        a(pack, null);
    }

    private void handleAckV(v_2 pack) {
        a(pack, null);
    }

    /**
     * When n() holds, boxes pack.a() into a Long result, for example 42 becomes Long 42. Otherwise
     * it reports null, like the failure path in a().
     */
    private void handleTimestamp(com.netease.nimlib.chatroom.e.o_2 pack) {
        if (pack.n()) {
            a(pack, Long.valueOf(pack.a()));
        } else {
            a(pack, null);
        }
    }
}
