package com.velvatra.demeter.entity;

import java.io.Serializable;

/**
 * One content record as uploaded: what business it belongs to, why it was recorded, its content
 * and when.
 */
public class ContentEntity implements Serializable {
    public String bizId;
    public String subBizId;
    public String reason;
    public String content;
    public long time;
}
