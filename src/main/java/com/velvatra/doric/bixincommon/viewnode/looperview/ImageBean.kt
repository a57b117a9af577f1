/*
 * Holds the big and small image sources that LooperAdapter loads for one item.
 */
package com.velvatra.doric.bixincommon.viewnode.looperview

import java.io.Serializable

class ImageBean(
    var itemImg: String?,
    var itemLogo: String?
) : Serializable
