/*
 * UriImageSpan invokes this once, at construction, passing its uri and a fresh Handler.
 */
package app.span

import android.net.Uri

interface SpanLoadListener {

    fun onImageLoaded(uri: Uri?, handler: android.os.Handler)
}
