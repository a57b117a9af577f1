/*
 * Parses a location from a JSON string into latitude, longitude and address, and writes those
 * three values back under "lat", "lng" and "address". Reading accepts "title" in place of
 * "address", but writing only ever produces "address".
 */
package com.velvatra.hermes.common.entity.attchment

import com.velvatra.hermes.common.entity.attchment.interfaces.ILocationAttachment
import hermes.json.JsonHelper
import org.json.JSONObject

/**
 * 地理位置attachment
 */
class LocationAttachment(content: String?) : ILocationAttachment {

    override val latitude: Double
        get() = hmlatitude

    override val longitude: Double
        get() = hmlongitude

    override val address: String
        get() = hmaddress ?: ""

    var hmlatitude: Double = 0.0
    var hmlongitude: Double = 0.0
    var hmaddress: String? = null

    init {
        val json = JsonHelper.toJsonObject(content)
        if (json != null) {
            // A missing "lat" or "lng" falls back to 0.0 rather than NaN.
            this.hmlatitude = json.optDouble("lat", 0.0)
            this.hmlongitude = json.optDouble("lng", 0.0)
            // 没有address时退回到title
            this.hmaddress = if (json.has("address")) {
                json.optString("address")
            } else {
                json.optString("title")
            }
        }
    }

    override fun toJson(send: Boolean): String {
        val json = JSONObject()
        json.put("lat", this.hmlatitude)
        json.put("lng", this.hmlongitude)
        // Example: input {"lat":1.0,"lng":2.0,"title":"X"} is written out as
        // {"lat":1.0,"lng":2.0,"address":"X"}. When the input did not parse, hmaddress stays null
        // and the key is dropped.
        json.put("address", this.hmaddress)
        return json.toString()
    }
}
