/*
 * Integer message type codes under a source-retained annotation. Codes 0 to 7 are consecutive,
 * then 10, 11 and 100 follow with gaps, and -1 stands for a type matching none of them.
 */
package com.velvatra.hermes.common.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class HMessageType {
    companion object {
        /**
         * 文本
         */
        const val TEXT = 0

        /**
         * 图片
         */
        const val IMAGE = 1

        /**
         * 音频
         */
        const val AUDIO = 2

        /**
         * 视频
         */
        const val VIDEO = 3

        /**
         * 地理位置
         */
        const val LOCATION = 4

        /**
         * 通知
         */
        const val NOTIFICATION = 5

        /**
         * 文件
         */
        const val FILE = 6

        /**
         * 音视频聊天
         */
        const val AVCHAT = 7

        /**
         * Codes 8 and 9 are left unassigned here.
         */
        const val TIP = 10

        const val ROBOT = 11

        /**
         * 自定义消息
         */
        const val CUSTOM = 100

        /**
         * Being negative, it cannot clash with any assigned code above.
         */
        const val UNKNOWN = -1
    }
}
