package com.bx.basetimeline.repository.model.dynamic;

import java.io.Serializable;

/**
 * 动态分享的模型
 */
public class ShareBO implements Serializable {
}
