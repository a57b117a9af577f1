/*
 * Serializable request holding a single integer top value, which defaults to zero.
 */
package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

data class MsgConfigRequest(val top: Int = 0) : Serializable {


}
