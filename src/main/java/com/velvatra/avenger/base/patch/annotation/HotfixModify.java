/*
 * Marks changed methods or types. CLASS retention keeps the mark in class files, but reflection
 * cannot read it at runtime.
 */
package com.velvatra.avenger.base.patch.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Hotfix标签 - 标记被修改的类或方法
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface HotfixModify {
    String value() default ""; // 类或方法描述
}
