/*
 * Serializable wrapper around one optional Int; equality compares only that value.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimeLineHotChange(val hotType: Int?) : Serializable
