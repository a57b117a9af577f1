/*
 * Holds a banner type code and an optional banner list, null by default.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class BxTimeLineActivityCenterBO(
    val bannerType: Int,
    val banners: List<DiscoveryActivityBannerItem>? = null
) : Serializable {

}
