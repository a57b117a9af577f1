/*
 * Serializable record of an at-mention: user id, business type, priority defaulting to 0, and a
 * timestamp.
 */
package com.velvatra.hermes.common.entity;

import java.io.Serializable;

public class TeamAtMsg implements Serializable {
    public String uid;
    //业务类型
    public int type;
    /**
     * 优先级
     */
    public int priority = 0;
    public long timestamp;
}
