/*
 * Request extending BxBaseRequest with device identifiers, an event type and a channel key; every
 * string field is nullable and eventType defaults to 0.
 */
package com.bx.core.repository.request

import com.bx.core.net.BxBaseRequest

class ThirdReportRequest: BxBaseRequest() {
    /**
     * 安卓设备imei
     */
    var imei: String? = null

    /**
     * 安卓设备androidid
     */
    var androidid: String? = null

    /**
     * 安卓设备mac
     */
    var mac: String? = null

    /**
     * 任务类型
     */
    var eventType: Int = 0

    /**
     * 渠道Key
     */
    var adKey: String? = null

    var oaid: String? = null
}
