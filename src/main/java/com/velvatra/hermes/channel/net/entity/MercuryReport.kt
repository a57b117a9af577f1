/*
 * Serializable report with one shared Common section and an array of timestamped, keyed Data
 * entries; both start null.
 */
package com.velvatra.hermes.channel.net.entity

import com.alibaba.fastjson.JSONObject

import java.io.Serializable

class MercuryReport : Serializable {
    var common: Common? = null
    var data: Array<Data>? = null

    class Common : Serializable {
        var tunneltype: String? = null
    }

    class Data : Serializable {
        var time: Long = 0
        var key: String? = null
        /**
         * Kept as a raw fastjson JSONObject, so entry details have no fixed schema here.
         */
        var details: JSONObject? = null
    }
}
