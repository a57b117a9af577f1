package com.velvatra.share.share.callback;

/**
 * What a share component tells the one who started the share: success, failure (a code or channel
 * and a message) or cancel.
 */
public interface ShareCallback {
    void notifySuccess(Object result);

    void notifyError(String code, String msg);

    /** Errors of a platform SDK come with a number. */
    default void notifyError(int code, String msg) {
        notifyError(String.valueOf(code), msg);
    }

    void notifyCancel();
}
