/*
 * Request extending BaseRequest with one nullable sceneKey field, unset by default.
 */
package com.bx.core.repository.request

import com.bx.core.net.BaseRequest

class NoticeRequest: BaseRequest() {
    /**
     * 通知场景key
     */
    var sceneKey: String? = null
}
