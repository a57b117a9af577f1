package com.bx.basetimeline.publish;

/**
 * 表示是待发布动态页面
 */
public interface PublishPageAware {
}
