package com.velvatra.share.share.model;

/**
 * Posted on the event bus when a share ends: isSuccess 1 for success, anything else for failure.
 */
public class YppShareResultEvent {
    public int isSuccess;
    public String channel;
    /** Why the share failed ("取消" when cancelled); empty on success. */
    public String reason;
}
