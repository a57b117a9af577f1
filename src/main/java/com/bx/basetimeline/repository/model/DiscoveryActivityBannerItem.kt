/*
 * Holds one row of a discovery activity list, either a banner or a title, with display text, a
 * background image URL and a shade colour.
 */
package com.bx.basetimeline.repository.model

import adapter.multitype.ItemTyped
import java.io.Serializable

data class DiscoveryActivityBannerItem(
        val scheme: String? = "",
        val desc: String? = "",
        val title: String? = "",
        val subTitle: String? = "",
        val appkitContentId: String? = "",
        val imageUrl: String? = "",//背景url
        var itemType: Int,//前端设置类型，banner类型和title类型不同
        var shadeColor: String? = "",

) : ItemTyped, Serializable {

    /**
     * The row type comes from itemType, which has no default and is var, so it must be given at
     * construction and can be changed later.
     */
    override fun getType(): Int {
        return itemType
    }
}
