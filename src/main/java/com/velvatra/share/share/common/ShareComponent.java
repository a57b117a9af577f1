package com.velvatra.share.share.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the channel a share component serves (wechatFriends, wechatMoment, qqFriends, qqZone,
 * sinaWeibo).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ShareComponent {
    String name();
}
