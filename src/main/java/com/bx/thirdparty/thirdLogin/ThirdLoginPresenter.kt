package com.bx.thirdparty.thirdLogin

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * Listens to the QQ SDK for a screen: the answer goes to its callback, errors to its view.
 */
class ThirdLoginPresenter(private val view: ThirdLoginView, private val callback: ThirdLoginCallback) : IUiListener {

    override fun onComplete(response: Any?) {
        callback.onQQLoginComplete(response as? JSONObject ?: JSONObject())
    }

    override fun onError(error: UiError?) {
        view.onShowMessage(error?.errorMessage ?: "")
    }

    override fun onCancel() {
    }
}
