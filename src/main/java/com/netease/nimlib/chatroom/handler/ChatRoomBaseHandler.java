/*
 * Shared parent of the room handlers. Its b override gets the request object for a packet from
 * d_2.e().a; ChatRoomMessageAckHandler relies on that lookup.
 */
package com.netease.nimlib.chatroom.handler;

/**
 * 基类
 */
public abstract class ChatRoomBaseHandler extends com.netease.nimlib.d.c.i_2 {

    @Override
    protected com.netease.nimlib.d.d.a_2 b(com.netease.nimlib.d.e.a_2 packHandler) {
        return com.netease.nimlib.chatroom.d_2.e().a(packHandler);
    }
}
