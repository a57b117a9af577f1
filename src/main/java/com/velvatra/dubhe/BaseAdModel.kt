package com.velvatra.dubhe

import java.io.Serializable

/**
 * Fields every ad carries: its id, the material (image or video, see AdMediaType), the jump scheme
 * and the ubt string sent back with exposure and click reports.
 */
open class BaseAdModel : Serializable {
    var adId: String? = null
    var materialUrl: String? = null
    var materialType: String? = null
    var scheme: String? = null
    var ubt: String? = null
}
