/*
 * Request payload naming a pay channel business type, with an optional amount.
 */
package com.bx.basewallet.model

import com.bx.core.net.BaseRequest

data class PayChannelRequest(val payChannelBizType: String, val payAmount: String?): BaseRequest() {
    /**
     * Leaves payAmount null when only the business type is given.
     */
    constructor(payChannelBizType: String) : this(payChannelBizType, null)
}
