/*
 * A request handler on base c.b_2. Its b override gets a packet's request from d_2.e().a, like
 * ChatRoomRequestHandler.
 */
package com.netease.nimlib.chatroom.handler;

public class ChatRoomStatusRequestHandler extends com.netease.nimlib.d.c.c.b_2 {

    @Override
    protected com.netease.nimlib.d.d.a_2 b(com.netease.nimlib.d.e.a_2 packHandler) {
        return com.netease.nimlib.chatroom.d_2.e().a(packHandler);
    }

}
