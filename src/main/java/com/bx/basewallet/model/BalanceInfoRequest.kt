/*
 * A paged request for the balance history of one asset type, with ten entries per page by default.
 */
package com.bx.basewallet.model

import androidx.annotation.StringDef
import com.bx.core.net.BxBaseRequest
import kotlin.annotation.AnnotationRetention.SOURCE

data class BalanceInfoRequest(
  /**
   *   @see BalanceType
   */
  val asset: String,
  val date: String?,
  val pageNum: Int,
  val pageSize: Int = 10
) : BxBaseRequest() {

  companion object {
    const val STAR = "STAR"
    const val CHARM = "CHARM"
    const val INCOME = "INCOME"
  }

  /**
   * This annotation is kept in source only, so it limits asset to STAR, CHARM or INCOME for lint
   * checks; nothing enforces it at runtime.
   */
  @Retention(SOURCE)
  @StringDef(value = [STAR, CHARM, INCOME])
  annotation class BalanceType

}
