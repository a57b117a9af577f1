/*
 * Carries one Boolean, isTop; Serializable, so it can be passed whole.
 */
package com.bx.basetimeline.repository.event

import java.io.Serializable

data class TimeLineTopChangeEvent(val isTop:Boolean) : Serializable {
}
