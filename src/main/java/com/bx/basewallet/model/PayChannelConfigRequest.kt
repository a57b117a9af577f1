/*
 * Request carrying a pay channel business type, a string amount and an optional pay id.
 */
package com.bx.basewallet.model

import com.bx.core.net.BaseRequest

/**
 * payId is a body property, so equals, hashCode, toString and copy ignore it.
 */
data class PayChannelConfigRequest(val payChannelBizType: String, val payAmount: String = "0" ):
    BaseRequest() {
        /**
         * 支付id
         */
        private var payId: String? = null
        /**
         * Delegates to the primary constructor, then stores payId, so copy() of any instance
         * resets payId to null.
         */
        constructor(payChannelBizType: String, payAmount: String = "0", payId: String?) : this(
            payChannelBizType,
            payAmount
        ) {
            this.payId = payId
        }
    }
