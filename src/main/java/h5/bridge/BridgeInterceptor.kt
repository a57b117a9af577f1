package h5.bridge

import com.velvatra.android.h5container.core.H5Context

/**
 * Handles a URL the WebView is asked to open that the container does not open itself.
 */
interface BridgeInterceptor {
    fun shouldIntercept(webContainer: H5Context?, url: String?): Boolean
}
