package com.bx.thirdparty.thirdLogin

import org.json.JSONObject

/**
 * What a QQ login hands back to its screen: the SDK's answer, or a message to show.
 */
interface QqLoginCallback {
    fun onQQLoginComplete(values: JSONObject)

    fun onShowMessage(message: String?)
}
