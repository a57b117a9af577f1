/*
 * Serves preloaded H5 resources by handing each lookup to a handler for the given PreloadData,
 * returning null when no data is given. Handlers are created on first use and kept in a map, so
 * later lookups for the same data reuse the same handler and its state. A single shared instance
 * is exposed through a nested holder object.
 */
package app.preload

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.preload.intercept.PreloadResourceHandler
import app.preload.intercept.ResourceHandler
import com.velvatra.android.h5container.preload.data.PreloadData

/**
 * des : H5预加载拦截器
 */
class PreloadInterceptor {
    private val handlers: MutableMap<PreloadData, ResourceHandler> = mutableMapOf()

    fun getResponse(data: PreloadData?, url: String?): WebResourceResponse? {
        return data?.let {
            handlerFor(it).shouldIntercept(url)
        }
    }

    fun getResponse(data: PreloadData?, request: WebResourceRequest?): WebResourceResponse? {
        return data?.let {
            handlerFor(it).shouldIntercept(request)
        }
    }

    /**
     * Lookup uses PreloadData's own equality, so equal data objects share one handler.
     */
    private fun handlerFor(data: PreloadData): ResourceHandler {
        return handlers[data] ?: PreloadResourceHandler(data).also {
            handlers[data] = it
        }
    }

    private object InstanceHolder {
        val instance = PreloadInterceptor()
    }

    companion object {
        @JvmStatic
        val instance: PreloadInterceptor = InstanceHolder.instance
    }
}
