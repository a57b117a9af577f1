package com.velvatra.share.share.common;

/**
 * Takes the share component classes a platform registers.
 */
public interface ShareComponentCollector {
    void add(Class<?> componentClass);
}
