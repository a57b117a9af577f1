/*
 * Registers which handler receives each packet class, using the inherited a(Class, handler) calls
 * made from a(). Where several classes share one handler, one instance is registered for all of
 * them: ChatRoomMemberNotifyHandler covers twelve classes and ChatRoomNotifyHandler covers five.
 * Those shared handlers then switch on the packet's q() value to tell the packets apart. The other
 * handlers each get their own instance, and the last registration pairs h_2 with null.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.chatroom.e.p_2;
import com.netease.nimlib.chatroom.e.q_2;
import com.netease.nimlib.chatroom.e.r_2;
import com.netease.nimlib.chatroom.e.s_2;
import com.netease.nimlib.chatroom.e.t_2;
import com.netease.nimlib.chatroom.e.u_2;
import com.netease.nimlib.chatroom.e.v_2;
import com.netease.nimlib.chatroom.e.w_2;
import com.netease.nimlib.chatroom.e.x_2;

/**
 * 聊天室回调mapping
 */
public class ChatRoomHandlerMapping extends com.netease.nimlib.d.c.e_2 {

    @Override
    protected void a() {
        a(com.netease.nimlib.chatroom.e.e_2.class, new ChatRoomInfoHandler());
        a(com.netease.nimlib.chatroom.e.f_2.class, new ChatRoomStateHandler());
        a(com.netease.nimlib.chatroom.e.l_2.class, new ChatRoomEnterHandler());
        a(com.netease.nimlib.chatroom.e.c_2.class, new ChatRoomExitHandler());
        a(com.netease.nimlib.push.a.c.e_2.class, new com.netease.nimlib.push.a.a.d_2(false));
        // One instance is kept in a local so the same object is registered for every
        // member-related class below. Its switch on q() decides which cast and helper apply.
        ChatRoomMemberNotifyHandler roomMemberHandler = new ChatRoomMemberNotifyHandler();
        a(com.netease.nimlib.chatroom.e.g_2.class, roomMemberHandler);
        a(com.netease.nimlib.chatroom.e.i_2.class, roomMemberHandler);
        a(com.netease.nimlib.chatroom.e.j_2.class, roomMemberHandler);
        a(com.netease.nimlib.chatroom.e.h_2.class, roomMemberHandler);
        a(r_2.class, roomMemberHandler);//成员查询
        a(com.netease.nimlib.chatroom.e.k_2.class, roomMemberHandler);//ACK通知
        a(s_2.class, roomMemberHandler);//ACK
        a(x_2.class, roomMemberHandler);
        a(v_2.class, roomMemberHandler);
        a(com.netease.nimlib.chatroom.e.o_2.class, roomMemberHandler);//timestamp请求回调
        a(t_2.class, roomMemberHandler);
        a(u_2.class, roomMemberHandler);
        a(q_2.class, new ChatRoomMessageAckHandler());
        a(p_2.class, new ChatRoomTalkNotifyHandler());//聊天室消息
        // Shared the same way as roomMemberHandler. Codes 20, 21, 22, 24 and 26 select its
        // helpers.
        ChatRoomNotifyHandler roomNotifyHandler = new ChatRoomNotifyHandler();
        a(w_2.class, roomNotifyHandler);//聊天室通知消息
        a(com.netease.nimlib.chatroom.e.n_2.class, roomNotifyHandler);
        a(com.netease.nimlib.chatroom.e.m_2.class, roomNotifyHandler);
        a(com.netease.nimlib.chatroom.e.d_2.class, roomNotifyHandler);
        a(com.netease.nimlib.chatroom.e.a_2.class, roomNotifyHandler);
        // This handler acts only when q() is 16 and keeps only entries with a non-empty bot id.
        a(com.netease.nimlib.d.e.l.a_2.class, new ChatRoomMembersResponseHandler());
        a(com.netease.nimlib.d.e.c.g_2.class, new ChatRoomStatusRequestHandler());
        a(com.netease.nimlib.d.e.c.a_2.class, new ChatRoomRequestHandler());//聊天室信息请求回调
        a(com.netease.nimlib.chatroom.e.b_2.class, new ChatRoomCdnNotifyHandler());//聊天室cdn通知回调
        a(com.netease.nimlib.d.e.c.o_2.class, new com.netease.nimlib.d.c.c.i_2());
        // Registers the class with null instead of a handler instance. What that does is decided
        // by the inherited a.
        a(com.netease.nimlib.d.e.c.h_2.class, null);
    }
}
