/*
 * Serializable init data: version, channel and either a DemeterAppType or an appId. Each public
 * constructor sets one of the two and leaves the other null.
 */
package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * Demeter初始化所需数据
 */
class DemeterInitModel private constructor(

    var appVersion: String? = null,
    var appType: DemeterAppType? = null,
    var appId: Int? = null,
    var channel: String? = null) : Serializable {

    @Deprecated("废弃，不再使用枚举，使用appId")
    constructor(appVersion: String? = null, appType: DemeterAppType? = null, channel: String? = null) : this(appVersion, appType, null, channel)
    constructor(appVersion: String? = null, appId: Int? = null, channel: String? = null) : this(appVersion, null, appId, channel)
}
