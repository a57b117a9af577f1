/*
 * Wraps a list of RechargeReminder entries into one serializable object.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class RechargeReminders (
    val list: List<RechargeReminder>
    ) :Serializable
