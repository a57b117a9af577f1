package h5.bridge

import android.content.Context

/**
 * Opens an app route (scheme URL) from the H5 container.
 */
interface UrlRouter {
    fun route(context: Context?, url: String?)
}
