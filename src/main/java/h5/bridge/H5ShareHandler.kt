/*
 * Declares sharing a title, a description and a URL from an Android Context, with no result
 * returned.
 */
package h5.bridge

import android.content.Context

interface H5ShareHandler {
    fun share(context: Context, title: String, desc: String, url: String)
}
