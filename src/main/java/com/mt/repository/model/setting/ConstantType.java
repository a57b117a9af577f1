/*
 * Groups source-retention marker annotations for setting values: switch state, child switch,
 * relation, notice switch, scene and identity. They declare no members and are not kept in class
 * files, so nothing reads them at run time.
 */
package com.mt.repository.model.setting;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantType {
    /**
     * 状态类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SwitchType {
    }

    /**
     * 孩子开关
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChildSwitchType {
    }

    /**
     * 孩子关系
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Relation {
    }

    /**
     * 通知开关类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Notice {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Scene {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Identity {
    }
}
