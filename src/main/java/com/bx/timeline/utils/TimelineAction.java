/*
 * A functional callback that receives a variable argument list and reports a boolean outcome.
 */
package com.bx.timeline.utils;

/**
 * timeline - util
 * timeline的消息接收的行为
 */
@FunctionalInterface
public interface TimelineAction {
    boolean run(Object... args);
}
