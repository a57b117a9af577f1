/*
 * Source-retained annotation whose companion holds the int track-type codes 100 and 101.
 */
package com.bx.basetimeline.constant

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class DynamicTrackType {
    companion object {
        const val RECOMMEND_FOLLOW = 100
        const val DYNAMIC_TITLE = 101
    }
}
