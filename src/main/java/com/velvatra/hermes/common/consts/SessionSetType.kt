/*
 * Integer codes for session groupings. Default friends are 0, and greetings and strangers use the
 * spaced-out 1002 and 2001, so compare against the constants and not against ranges.
 */
package com.velvatra.hermes.common.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class SessionSetType {
    companion object {

        /**
         * 默认好友
         */
        const val NORMAL = 0

        /**
         * 打招呼
         */
        const val GREETING = 1002

        /**
         * 陌生人
         */
        const val STRANGER = 2001
    }
}
