package com.velvatra.share.share.callback;

import com.velvatra.share.share.model.ShareModel;

/**
 * A callback that ignores every outcome; subclasses override what they need.
 */
public class ShareCallbackDefault implements ShareCallback {
    public ShareCallbackDefault(ShareModel model) {
    }

    @Override
    public void notifySuccess(Object result) {
    }

    @Override
    public void notifyError(String code, String msg) {
    }

    @Override
    public void notifyCancel() {
    }
}
