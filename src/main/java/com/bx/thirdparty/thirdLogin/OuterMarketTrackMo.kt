/*
 * Serializable holder for the attribution strings that OuterMarketTracker copies from cursor
 * columns; each field stays null when its column is absent.
 */
package com.bx.thirdparty.thirdLogin

import java.io.Serializable

/**
 * 华为应用市场返回的归因信息
 */
class OuterMarketTrackMo : Serializable {
    var INDEX_REFERRER: String? = null
    var INDEX_ENTER_AG_TIME: String? = null
    var INDEX_INSTALLED_FINISH_TIME: String? = null

    var INDEX_TRACKID: String? = null

}
