/*
 * Exposes a session info entity as ISessionInfo. Id and version are passed straight through, while
 * a null avatar, name or ext becomes an empty string, so those getters never return null.
 */
package com.velvatra.hermes.common.entity

import com.velvatra.hermes.db.entity.HSessionInfoEntity

class HMSessionInfo constructor(val entity: HSessionInfoEntity) : ISessionInfo {
    override fun getSessionId(): String {
        return entity.getSessionId()
    }

    override fun getAvatar(): String {
        val result = entity.getAvatar()
        return result ?: ""
    }

    /**
     * The nickname is read from the entity's name field.
     */
    override fun getNickName(): String {
        val result = entity.getName()
        return result ?: ""

    }

    override fun getExt(): String {
        val result = entity.getExt()
        return result ?: ""
    }

    override fun getVersion(): Long {
        return entity.getVersion()
    }
}
