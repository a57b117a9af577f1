// Stand-in for the NetEase NIM IM SDK (not served by any registry): only the members the app calls.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;

import java.util.List;

public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
    }

    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
    }
}
