package com.bx.thirdparty.thirdLogin

import android.app.Activity
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * Listens to the QQ SDK for a screen and passes the answer to its callback.
 */
class ThirdLoginHelper(private val activity: Activity, private val callback: QqLoginCallback) : IUiListener {

    override fun onComplete(response: Any?) {
        if (activity.isFinishing) {
            return
        }
        callback.onQQLoginComplete(response as? JSONObject ?: JSONObject())
    }

    override fun onError(error: UiError?) {
        callback.onShowMessage(error?.errorMessage)
    }

    override fun onCancel() {
    }
}
