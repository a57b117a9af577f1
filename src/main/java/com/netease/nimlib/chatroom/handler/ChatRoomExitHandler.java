/*
 * For an exit packet whose n() is true, passes its j().o() value to d_2.e().b. If n() is false, it
 * does nothing.
 */
package com.netease.nimlib.chatroom.handler;

/**
 * 退出聊天室
 */
public class ChatRoomExitHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 packHandler) {
        if (packHandler.n()) {
            com.netease.nimlib.chatroom.d_2.e().b(packHandler.j().o());
        }
    }
}
