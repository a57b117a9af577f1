/*
 * Integer session kinds under a source-retained annotation: 0 marks one-to-one chat and 1 marks
 * group chat.
 */
package com.velvatra.hermes.common.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class SessionType {
    companion object {
        /**
         * 点对点（单聊）
         */
        const val P2P = 0

        /**
         * 群聊
         */
        const val GROUP = 1
    }
}
