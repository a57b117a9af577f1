package com.bx.thirdparty.thirdLogin

import org.json.JSONObject

/**
 * What a QQ login hands back: the SDK's answer (openid, access_token, expires_in).
 */
interface ThirdLoginCallback {
    fun onQQLoginComplete(values: JSONObject)
}
