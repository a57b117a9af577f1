/*
 * On any state packet, calls d_2.e().a with its j().o() value and false, ignoring the packet's
 * other contents.
 */
package com.netease.nimlib.chatroom.handler;

/**
 * 聊天室状态通知回调
 */
public class ChatRoomStateHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 packHandler) {
        com.netease.nimlib.chatroom.d_2.e().a(packHandler.j().o(), false);
    }

}
