/*
 * Adds image width, height and thumbnail URL to the file attachment under the keys "w", "h" and
 * "thumbUrl". loadSub reads these keys and saveSub writes them.
 */
package com.velvatra.hermes.common.entity.attchment

import com.velvatra.hermes.common.entity.attchment.interfaces.IImageAttachment
import org.json.JSONException
import org.json.JSONObject

class ImageAttachment(content: String? = "") : FileAttachment(content), IImageAttachment {

    var hmwidth: Int = 0

    /**图片高度*/
    var hmheight: Int = 0

    /**获取缩略图网络地址*/
    var hmthumbUrl: String? = null

    override val thumbUrl: String
        get() = hmthumbUrl ?: ""

    override val width: Int
        get() = hmwidth

    override val height: Int
        get() = hmheight

    @Throws(JSONException::class)
    override fun saveSub(json: JSONObject) {
        json.put("w", this.hmwidth)
        json.put("h", this.hmheight)
        json.put("thumbUrl", this.hmthumbUrl)
    }

    override fun loadSub(json: JSONObject) {
        this.hmwidth = json.optInt("w")
        this.hmheight = json.optInt("h")
        this.hmthumbUrl = json.optString("thumbUrl")
    }
}
