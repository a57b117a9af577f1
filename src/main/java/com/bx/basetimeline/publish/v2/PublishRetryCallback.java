package com.bx.basetimeline.publish.v2;

/**
 * 重试回调
 */
public interface PublishRetryCallback {

    /**
     * 重新发布
     */
    void retry();

}
