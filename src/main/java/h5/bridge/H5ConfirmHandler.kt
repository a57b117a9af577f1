/*
 * Declares a confirm prompt with an optional title and message that reports its outcome as a
 * Boolean callback.
 */
package h5.bridge

import com.velvatra.android.h5container.web.H5BridgeContext

interface H5ConfirmHandler {
    fun confirm(web: H5BridgeContext, title: String?, message: String?, callback: (Boolean) -> Unit)
}
