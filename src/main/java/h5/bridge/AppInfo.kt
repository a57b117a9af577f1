package h5.bridge

/**
 * App and device facts the H5 container puts into the WebView user agent and hands to pages.
 */
interface AppInfo {
    fun getAppName(): String?
    fun getChannel(): String?
    fun getDeviceId(): String
    fun getEnvironmentKey(): String
    fun getEnvironmentName(): String?
    fun getDebugFlagString(): String?
    fun getUserAgent(): String?
    fun getAuthToken(): String?
}
