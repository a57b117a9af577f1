// Stand-in for the NetEase NIM IM SDK (not served by any registry): only the members the app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgService {
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return new InvocationFuture<>();
    }

    public void clearUnreadCount(String account, com.netease.nimlib.sdk.msg.constant.SessionTypeEnum type) {
    }
}
