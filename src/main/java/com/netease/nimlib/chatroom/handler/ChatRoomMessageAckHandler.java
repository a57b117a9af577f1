/*
 * Finishes a sent room message when its ack arrives. It finds the original request through b,
 * takes the message from element 0 of the k_2 carried in request.j(), and passes r() to e_2.a and
 * to ht.a(...).b(). The message status is then set from n(). On success, the room observer
 * receives the message, and the ack attachment's values are copied onto it.
 */
package com.netease.nimlib.chatroom.handler;

import com.netease.nimlib.chatroom.e.q_2;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMessageAckHandler extends ChatRoomBaseHandler {

    @Override
    public void a(com.netease.nimlib.d.e.a_2 abstractHandler) {
        q_2 ahandler = (q_2) abstractHandler;
        com.netease.nimlib.chatroom.c.b_2 msg = null;
        com.netease.nimlib.d.d.a_2 request = b(abstractHandler);
        // If there is no request, no j(), or a j() that is not a k_2, msg stays null and the rest
        // of the method does nothing.
        if (request != null && request.j() != null) {
            if (request.j() instanceof com.netease.nimlib.l.k_2) {
                com.netease.nimlib.l.k_2 ht = (com.netease.nimlib.l.k_2) request.j();
                Object[] ha = ht.g();
                // The message must be element 0 of g(). Any other type there throws
                // ClassCastException.
                msg = (com.netease.nimlib.chatroom.c.b_2) ha[0];
                com.netease.nimlib.chatroom.e_2.a(msg, abstractHandler.r());
                ht.a(abstractHandler.r()).b();
            }
        }

        if (msg != null) {
            MsgStatusEnum e = abstractHandler.n() ? MsgStatusEnum.success : MsgStatusEnum.fail;
            msg.setStatus(MsgStatusEnum.statusOfValue(e.getValue()));
            if (e == MsgStatusEnum.success) {
                List<com.netease.nimlib.session.c_2> msgs = new ArrayList<>(1);
                msgs.add(msg);
                com.netease.nimlib.chatroom.c_2 ntf = com.netease.nimlib.chatroom.c_2.a();
                // The observer is called before the attachment values at keys 20, 21, 22, 27 and
                // 33 are set. It receives the message as it was before those fields change, and a
                // missing observer only skips delivery.
                com.netease.nimlib.chatroom.f_2 observer = ntf.t(abstractHandler.j().o());
                if (observer != null) {
                    observer.a(msgs);
                }
                com.netease.nimlib.push.packet.b.c_2 attachment = ahandler.a();
                msg.b(attachment.e(20));
                msg.setFromAccount(attachment.c(21));
                msg.b(attachment.c(22));
                msg.h(attachment.c(27));
                msg.k(attachment.c(33));
            }
            // These two calls run on both success and failure. A failed ack still passes through
            // k_2.a and session d_2 with the message uuid.
            com.netease.nimlib.chatroom.k_2.a(msg);
            com.netease.nimlib.session.d_2.a().b(msg.getUuid());
        }
    }
}
