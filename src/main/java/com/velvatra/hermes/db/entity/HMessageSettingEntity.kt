/*
 * Serializable set of three per-message flags, all defaulting to true. HMessageEntity holds one in
 * msgSetting and prints it inside its own toString.
 */
package com.velvatra.hermes.db.entity

import com.bx.soraka.trace.core.AppMethodBeat
import java.io.Serializable

/**
 * <p>消息设置相关信息
 *
 */
open class HMessageSettingEntity : Serializable {

    var syncEnabled: Boolean = true // 是否支持同步

    var shouldBeCounted: Boolean = true // 是否未读计数

    var persistEnable: Boolean = true // 是否持久化到本地

    /**
     * With the defaults this yields "HMessageSetting:{, syncEnabled: true, shouldBeCounted: true,
     * persistEnable: true}".
     */
    override fun toString(): String {
        AppMethodBeat.i(119416)
        val sb = StringBuilder()
        sb.append("HMessageSetting:{")
        sb.append(", syncEnabled: $syncEnabled")
        sb.append(", shouldBeCounted: $shouldBeCounted")
        sb.append(", persistEnable: $persistEnable")
        sb.append("}")
        val value = sb.toString()
        AppMethodBeat.o(119416)
        return value
    }

}
