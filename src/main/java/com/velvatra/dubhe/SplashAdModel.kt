/*
 * Splash ad data adding btImgUrl, a showTime value and an expireTime value.
 */
package com.velvatra.dubhe

import java.io.Serializable

class SplashAdModel : BaseAdModel(), Serializable {

    var btImgUrl: String? = null
    var showTime: Int = 0
    var expireTime: Long = 0
}
