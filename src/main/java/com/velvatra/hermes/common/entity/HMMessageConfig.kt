/*
 * Serializable per-message flags covering history, roaming, multi-device sync, push, push
 * nickname, unread counting, routing and local storage. All of them are true on a new instance,
 * and HMMessage converts this class to and from the entity's msgSetting.
 */
package com.velvatra.hermes.common.entity

import java.io.Serializable

class HMMessageConfig : Serializable {

    /**
     * 是否存历史
     */
    var enableHistory = true

    /**
     * 是否支持漫游
     */
    var enableRoaming = true

    /**
     * 是否支持同步到多端
     */
    var enableSelfSync = true

    /**
     * 是否需要推送
     */
    var enablePush = true

    /**
     * 此消息的推送是否需要带上昵称
     */
    var enablePushNick = true

    /**
     * 是否需要计算未读
     */
    var enableUnreadCount = true

    /**
     * 路由
     */
    var enableRoute = true

    /**
     * 是否存本地
     */
    var enablePersist = true
}
