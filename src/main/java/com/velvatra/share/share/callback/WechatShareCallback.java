package com.velvatra.share.share.callback;

/**
 * Callback of a WeChat share. Only failures before WeChat opens arrive here; WeChat's own answer
 * comes back as a YppShareResultEvent.
 */
public interface WechatShareCallback extends ShareCallback {
    @Override
    void notifyError(String code, String msg);

    @Override
    default void notifySuccess(Object result) {
    }

    @Override
    default void notifyCancel() {
    }
}
