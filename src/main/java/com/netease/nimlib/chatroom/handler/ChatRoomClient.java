/*
 * Builds the base client from a new ChatRoomHandlerMapping plus the caller's bundle and response
 * handler, so each client gets its own mapping.
 */
package com.netease.nimlib.chatroom.handler;

/**
 * 聊天室client
 */
public class ChatRoomClient extends com.netease.nimlib.d.c.b_2 {

    public ChatRoomClient(com.netease.nimlib.e.b.b_2 bundle, com.netease.nimlib.d.c.h_2 responseHandler) {
        super(new ChatRoomHandlerMapping(), bundle, responseHandler);
    }
}
