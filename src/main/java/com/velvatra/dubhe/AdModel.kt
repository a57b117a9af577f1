/*
 * Serializable ad response: a pattern string, an optional splash model and an optional banner
 * list.
 */
package com.velvatra.dubhe

import java.io.Serializable

class AdModel : Serializable {
    var pattern: String? = null
    var splashModel: SplashAdModel? = null
    var bannerModelList: List<BannerAdItemModel>? = null
}
