/*
 * Turns room notification packets into callback results. A failed packet gets null. A successful
 * one is routed by q(): 21 gives an Entry of its two values, 22 gives its single value, 26 gives a
 * copy of its list, and 20 and 24 give null. Other codes give no callback.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.sdk.util.Entry;

import java.util.ArrayList;

/**
 *  聊天室通知消息处理
 */
public class ChatRoomNotifyHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 packHandler) {
        if (!packHandler.n()) {
            a(packHandler, null);
            return;
        }
        switch (packHandler.q()) {
            case 20:
                handleEmpty(packHandler);
                break;
            case 21:
                handleEntryUpdate((com.netease.nimlib.chatroom.e.n_2) packHandler);
                break;
            case 22:
                handleValueUpdate((com.netease.nimlib.chatroom.e.m_2) packHandler);
                break;
            case 24:
                handleNullUpdate((com.netease.nimlib.chatroom.e.d_2) packHandler);
                break;
            case 26:
                handleMembersList((com.netease.nimlib.chatroom.e.a_2) packHandler);
                break;
            default:
                break;
        }
    }

    private void handleMembersList(com.netease.nimlib.chatroom.e.a_2 pack) {
        // The list is copied so the result holds its own list, not the packet's. A null list stays
        // null instead of reaching the ArrayList constructor.
        a(pack,
                pack.a() == null ? null : new ArrayList<>(pack.a()));
    }

    private void handleEmpty(com.netease.nimlib.d.e.a_2 pack) {
        a(pack, null);
    }

    private void handleEntryUpdate(com.netease.nimlib.chatroom.e.n_2 bean) {
        a(bean, new Entry<>(bean.a(), bean.b()));
    }

    private void handleValueUpdate(com.netease.nimlib.chatroom.e.m_2 bean) {
        a(bean, bean.a());
    }

    private void handleNullUpdate(com.netease.nimlib.chatroom.e.d_2 bean) {
        a(bean, null);
    }
}
