/*
 * Passes an enter packet to d_2.e().a. The cast holds because the mapping registers this handler
 * only for l_2.
 */
package com.netease.nimlib.chatroom.handler;

/**
 * 进聊天室包回调
 */
public class ChatRoomEnterHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 packHandler) {
        com.netease.nimlib.chatroom.e.l_2 enterHandler = (com.netease.nimlib.chatroom.e.l_2) packHandler;
        com.netease.nimlib.chatroom.d_2.e().a(enterHandler);
    }
}
