/*
 * A plain bean of four session display fields, with getters and setters and no checks. The same
 * four fields also appear in HSessionInfoEntity, which adds the session id and type. version stays
 * 0 and the strings stay null until they are set.
 */
package com.velvatra.hermes.db.entity;

import java.io.Serializable;

/**
 * Name, avatar, info version and ext of a session, stored flat in the `sessions` row.
 */
public class HSessionBaseInfo implements Serializable {
    private String name;
    private String avatar;
    private long version;
    private String ext;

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
