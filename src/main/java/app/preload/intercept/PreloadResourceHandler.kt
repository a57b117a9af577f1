/*
 * Answers WebView requests for one PreloadData from its unpacked preload directory. A URL under
 * baseUrl maps to a file under rootDir, and the page URL itself maps to index.html. The file is
 * opened through H5PreloadManager and wrapped in a response. Sub-resources are served only after
 * the index was opened locally, which is tracked in indexLoaded.
 */
package app.preload.intercept

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import com.dianping.logan.Logan
import com.velvatra.android.h5container.preload.data.PreloadData
import com.velvatra.android.h5container.preload.download.H5PreloadManager
import com.velvatra.android.h5container.util.MimeTypes
import java.io.File
import java.io.IOException

/**
 * des : H5预加载资源处理器
 */
class PreloadResourceHandler(val data: PreloadData) :
    ResourceHandler {

    /**
     * Joins the cache directory, the data's root, a separator and the version, with no separator
     * added after the cache directory.
     */
    val rootDir: String by lazy {
        H5PreloadManager.cacheDirLazy +
                data.root + File.separator + data.version
    }
    private val indexName: String = "index.html"
    val baseUrl: String by lazy {
        val uri = Uri.parse(data.url)
        val lastPathIndex = uri.path?.lastIndexOf("/") ?: -1
        var pathUrl = uri.path ?: ""
        if (lastPathIndex >= 0) {
            pathUrl = pathUrl.substring(0, lastPathIndex)
        }

        uri.scheme + "://" + uri.authority + pathUrl
    }
    private var indexLoaded = false

    private fun isIndexUrl(url: String?): Boolean {
        return data.url == url
    }

    private fun isInsideRoot(path: String): Boolean {
        return try {
            val root = File(rootDir).canonicalFile
            val target = File(path).canonicalFile
            // Adding the separator rejects the root itself and sibling folders that share its
            // prefix. A canonicalization IOException also yields false.
            target.path.startsWith(root.path + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    override fun shouldIntercept(request: WebResourceRequest?): WebResourceResponse? {
        val url = request?.url?.toString()
        return shouldIntercept(url)
    }

    override fun shouldIntercept(url: String?): WebResourceResponse? {
        if (url?.startsWith(baseUrl) == false) {
            return null
        }

        val filePath = if (isIndexUrl(url)) {
            rootDir + File.separator + indexName
        } else {
            // Removes the base prefix, so baseUrl plus /js/a.js becomes rootDir plus /js/a.js.
            rootDir + url?.replace(baseUrl, "")
        }

        if (!isInsideRoot(filePath)) {
            return null
        }

        // Sub-resources are only served once the index page was found locally
        if (isIndexUrl(url) || indexLoaded) {
            val stream = H5PreloadManager.instance.openPreloadFile(filePath)
            if (isIndexUrl(url)) {
                // A failed index open leaves this false, and later sub-resource requests then fall
                // through to null.
                indexLoaded = stream != null
            }

            stream?.let {
                val mimeType = MimeTypes.getMimeType(filePath)
                return WebResourceResponse(mimeType, "", it)
            }
            Logan.w("H5预加载失败:$url  data:$data", 3)
        }
        return null
    }
}
