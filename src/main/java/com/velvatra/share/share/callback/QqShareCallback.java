package com.velvatra.share.share.callback;

import com.velvatra.share.share.model.ShareModel;

/**
 * Callback of a QQ share (qqFriends when friends is true, else qqZone): the QQ SDK's success,
 * failure and cancel reach onSuccess, onFailed and onCancel with the channel.
 */
public abstract class QqShareCallback implements ShareCallback {
    private final String channel;

    public QqShareCallback(ShareModel model, boolean friends) {
        this.channel = friends ? "qqFriends" : "qqZone";
    }

    public abstract void onSuccess(String channel);

    public abstract void onFailed(String channel, String errorCode);

    public abstract void onCancel(String channel);

    @Override
    public void notifySuccess(Object result) {
        onSuccess(channel);
    }

    @Override
    public void notifyError(String code, String msg) {
        onFailed(channel, msg);
    }

    @Override
    public void notifyCancel() {
        onCancel(channel);
    }
}
