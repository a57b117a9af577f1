package com.bx.thirdparty.thirdLogin

import android.content.Context
import org.json.JSONObject

/**
 * Empty third-party login listener: override only what the screen needs.
 */
open class ThirdLoginAdapter : ThirdLoginView, ThirdLoginCallback {
    override fun onEvent(context: Context, eventId: String) {
    }

    override fun onShowMessage(content: String) {
    }

    override fun onQQLoginComplete(values: JSONObject) {
    }
}
