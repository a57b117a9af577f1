/*
 * One reminder entry carrying context, highLight and url strings, all non-null.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class RechargeReminder(
    val context: String,
    val highLight: String,
    val url: String
) : Serializable
