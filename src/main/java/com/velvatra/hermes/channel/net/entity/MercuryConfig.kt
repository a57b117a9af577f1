/*
 * Serializable holder of mutable settings; every number defaults to 0 and each flag to false.
 */
package com.velvatra.hermes.channel.net.entity

import java.io.Serializable

class MercuryConfig : Serializable {
    var pt: Int = 0
    var ht: Int = 0
    var ct: Int = 0
    var pi: Int = 0
    var ei: Int = 0
    var c: Boolean = false
    var bpi: Int = 0
    var cbc: Boolean = false
}
