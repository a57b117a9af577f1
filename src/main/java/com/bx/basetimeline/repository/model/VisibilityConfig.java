/*
 * Holds a visibility setting: a numeric type, an optional description, and optional content
 * listing specific user ids.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

import javax.annotation.Nullable;

public class VisibilityConfig implements Serializable {

    /**
     * 可见类型
     */
    public int type;

    @Nullable
    public String desc;

    @Nullable
    public String content; //特定user id列表，没有则空
}
