/*
 * Serializable wrapper around one nullable recharge number, without data class equality.
 */
package com.bx.basewallet.model

import java.io.Serializable

class GoogleResponse(val rechargeNo: String?) : Serializable
