/*
 * Two integer channel codes, 0 and 1, under a source-retained annotation that marks values taking
 * them.
 */
package com.velvatra.hermes.common.consts

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class ChannelType {
    companion object {
        const val YUN_XIN = 0

        const val HERMES = 1
    }
}
