/*
 * Serializable outcome of a recharge check, with a pass flag, tips text and a recharge number.
 */
package com.bx.basewallet.model

import java.io.Serializable

data class RechargeCheckResult(val passValidation: Boolean, val tips: String, val rechargeNo: String): Serializable
