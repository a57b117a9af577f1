package com.velvatra.share.share.common;

import com.velvatra.share.share.callback.ShareCallback;

import shareaction.ShareAction;

/**
 * A registered channel: its name and the component class that shares to it.
 */
public class ShareChannel {
    private final String name;
    private final Class<?> componentClass;

    public ShareChannel(String name, Class<?> componentClass) {
        this.name = name;
        this.componentClass = componentClass;
    }

    public String getName() {
        return name;
    }

    /** A new component for one share, made through its (ShareCallback) constructor. */
    public ShareAction createHandler(ShareCallback callback) {
        try {
            return (ShareAction) componentClass.getConstructor(ShareCallback.class).newInstance(callback);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("share component " + componentClass.getName(), e);
        }
    }
}
