/*
 * Serializable negative-feedback option: icon, two titles, a jump scheme and the business, scene,
 * content and report ids. Every field is marked nullable, so readers must check each before use.
 */
package com.bx.basetimeline.repository.model;

import java.io.Serializable;

import javax.annotation.Nullable;

public class NegativeFeedbackOption implements Serializable {
    /**
     * 选项图标
     */
    @Nullable
    public String icon;


    /**
     * 一级标题
     */
    @Nullable
    public String firstLevelTitle;


    /**
     * 二级标题
     */
    @Nullable
    public String secondaryTitle;

    /**
     * 选项跳转地址
     */
    @Nullable
    public String scheme;

    /**
     * 业务类型
     */
    @Nullable
    public String bizType;

    /**
     * 场景
     */
    @Nullable
    public String scene;

    /**
     * 内容ID
     */
    @Nullable
    public String contentId;

    /**
     * 反馈内容所属的举报中心业务 ID
     */
    @Nullable
    public String bizId;
}
