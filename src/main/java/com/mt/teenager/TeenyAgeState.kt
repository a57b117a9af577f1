/*
 * Holds a serializable age-check result: a numeric status, tip-message lists, two jump components
 * and a logo string, all nullable and null by default.
 */
package com.mt.teenager

import java.io.Serializable

data class TeenyAgeState(
    /**
     * 1成人，2未成年，3疑似未成年
     */
    var status: Int? = null,
    var teenTipMsg: List<String>? = null,
    var suspectedTeenTipMsg: List<String>? = null,
    var teenModeOpenTipMsg: List<String>? = null,
    var teenModeNotOpenTipMsg: List<String>? = null,
    var authComponent: JumpComponent? = null,
    var appealComponent: JumpComponent? = null,
    var pageLogo: String? = null
) : Serializable{

    /**
     * Named values for the status field, usable in comparisons instead of raw numbers.
     */
    companion object{
        const val Adult  = 1
        const val Minor = 2
        const val MayBeMinor = 3
    }
}
