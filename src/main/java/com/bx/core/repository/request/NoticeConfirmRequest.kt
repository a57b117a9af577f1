/*
 * Request extending BaseRequest with one nullable confirmKey field, unset by default.
 */
package com.bx.core.repository.request

import com.bx.core.net.BaseRequest

class NoticeConfirmRequest: BaseRequest() {
    /**
     * 确认key
     */
    var confirmKey: String? = null
}
