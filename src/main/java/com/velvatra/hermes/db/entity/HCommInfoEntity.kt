/*
 * Serializable holder, keyed by a string id, for session sync timestamps and two nullable config
 * strings. All fields are mutable with zero or null defaults, and the id defaults to an empty
 * string.
 */
package com.velvatra.hermes.db.entity

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

open class HCommInfoEntity(id: String = "") : Serializable {

    var id: String = id
        set(value) {
            AppMethodBeat.i(123944)
            field = value
            AppMethodBeat.o(123944)
        }

    var sessionLastSyncTime: Long = 0 //会话最新刷新时间（服务器）

    var sessionLastLoaMoreTime: Long = 0 // 会话最新laodMore时间（服务器）

    var loginNimConfigInfo: String? = null // 登录请求响应的不同字段（目前是nimpush）

    var sessionConfigInfo: String? = null // 会话配置设置修改信息（目前是nimpush）

    /**
     * loginNimConfigInfo is left out. The output begins "HCommInfo:{, id:" because every field,
     * including the first, is prefixed with a comma.
     */
    override fun toString(): String {
        AppMethodBeat.i(123942)
        val sb = StringBuilder()
        sb.append("HCommInfo:{")
        sb.append(", id: $id")
        sb.append(", sessionLastSyncTime: $sessionLastSyncTime")
        sb.append(", sessionLastLoaMoreTime: $sessionLastLoaMoreTime")
        sb.append(", sessionConfigInfo: $sessionConfigInfo")
        sb.append("}")
        val value = sb.toString()
        AppMethodBeat.o(123942)
        return value
    }
}
