/*
 * A request handler whose b override gets the request for a packet from d_2.e().a, the same lookup
 * as ChatRoomBaseHandler, but on another base class.
 */
package com.netease.nimlib.chatroom.handler;

/**
 * 聊天室信息请求
 */
public class ChatRoomRequestHandler extends com.netease.nimlib.d.c.c.a_2 {

    @Override
    protected com.netease.nimlib.d.d.a_2 b(com.netease.nimlib.d.e.a_2 packHandler) {
        return com.netease.nimlib.chatroom.d_2.e().a(packHandler);
    }

}
