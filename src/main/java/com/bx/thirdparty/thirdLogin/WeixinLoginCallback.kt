package com.bx.thirdparty.thirdLogin

import android.content.Context

/**
 * Messages a WeChat login start gives its screen; the login code itself comes through EventBus
 * as a TextPairEvent.
 */
interface WeixinLoginCallback {
    fun onEvent(context: Context, message: String)
}
