/*
 * Declares permission handling against a bridge context: an integer check, an asynchronous request
 * answered with two strings, and reset and release.
 */
package h5.bridge

import com.velvatra.android.h5container.web.H5BridgeContext

interface H5PermissionHandler {
    fun checkPermission(web: H5BridgeContext): Int
    fun requestPermission(web: H5BridgeContext, requestCode: Int, callback: (String, String) -> Unit)
    fun reset()
    fun release()
}
