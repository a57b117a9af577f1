/*
 * Casts an info packet to e_2 and passes it to d_2.e().a. The mapping registers this handler only
 * for e_2, so the cast holds.
 */
package com.netease.nimlib.chatroom.handler;

/**
 * 聊天室信息通知回调
 */
public class ChatRoomInfoHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 packHandler) {
        com.netease.nimlib.chatroom.e.e_2 infoPack = (com.netease.nimlib.chatroom.e.e_2) packHandler;
        com.netease.nimlib.chatroom.d_2.e().a(infoPack);
    }
}
