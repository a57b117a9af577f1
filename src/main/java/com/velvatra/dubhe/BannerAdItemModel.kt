/*
 * Banner list entry that reuses the base ad model and is marked serializable.
 */
package com.velvatra.dubhe

import java.io.Serializable

class BannerAdItemModel : BaseAdModel(), Serializable {
}
