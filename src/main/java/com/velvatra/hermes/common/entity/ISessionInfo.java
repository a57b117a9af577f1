/*
 * Read-only view of a session's avatar, nickname, version number, id and extra string.
 */
package com.velvatra.hermes.common.entity;

import java.io.Serializable;

public interface ISessionInfo extends Serializable {

    String getAvatar();

    String getNickName();

    long getVersion();

    String getSessionId();

    String getExt();
}
