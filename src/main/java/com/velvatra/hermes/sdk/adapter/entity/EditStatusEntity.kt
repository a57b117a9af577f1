/*
 * A serializable value with from, to, a time and an op code that defaults to STATUS_IDLE (0).
 */
package com.velvatra.hermes.sdk.adapter.entity

import java.io.Serializable

data class EditStatusEntity(val from: String?, val to: String?, val time: Long, val op: Int = 0) :
    Serializable {

    companion object {
        const val STATUS_IDLE = 0
        const val STATUS_EDITING = 1
    }
}
