/*
 * Holds payment settings behind a private constructor; only enabled and count are publicly
 * readable.
 */
package com.velvatra.pay.api.model

class PayOptions private constructor() {
    private var appId = ""
    private var appKey = ""
    private var mchId = ""
    var enabled = false
        private set
    var count = 0
        private set
    private var sign = ""
}
