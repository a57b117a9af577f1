/*
 * Serializable tab description with four optional strings and a required Int type; equality
 * compares all five.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimeLineTabVO(val tabName: String?, val type: Int, val badgeIdA: String?,
						 val badgeIdB: String?, val tabKey: String?) : Serializable
