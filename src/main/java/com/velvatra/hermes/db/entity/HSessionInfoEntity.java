/*
 * A plain bean for one session_info row. The constructor sets only the session id, leaving
 * sessionType and version at 0 and the strings null until a setter is called.
 */
package com.velvatra.hermes.db.entity;

import java.io.Serializable;

/**
 * A row of `session_info`: the name, avatar, info version and ext of a session (a user or a
 * group), keyed by session id.
 */
public class HSessionInfoEntity implements Serializable {
    /**
     * This is the key of the row, yet it also has a setter, so an entity can be given a different
     * id after construction.
     */
    private String sessionId;
    private int sessionType;
    private String name;
    private String avatar;
    private long version;
    /**
     * Free-form text stored as given; this class neither parses nor checks it.
     */
    private String ext;

    public HSessionInfoEntity(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
