package com.velvatra.demeter.entity;

import java.io.Serializable;

/**
 * The app fields sent once with every batch of content records.
 */
public class CustomParam implements Serializable {
    public String appVersion;
    public Integer appId;
    public String appType;
    public String channel;
    public String platform = "android";
}
