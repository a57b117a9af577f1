/*
 * Holds the shared plumbing for H5 preloading: a main-thread executor, a lazily built worker pool
 * and HTTP client, the cache directory path, and the single manager instance. init stores the
 * context and subscribes to tunnel push messages that add or remove offline items on
 * OfflinePreloadManager. It then arms that manager's activity callback, which fetches the full
 * list after login.
 */
package com.velvatra.android.h5container.preload.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dianping.logan.Logan
import com.velvatra.android.h5container.preload.data.PreloadPushData
import com.velvatra.environment.EnvironmentService
import com.velvatra.mercury.library.core.TunnelManager
import com.elralix.net.util.JsonUtil
import java.io.File
import java.io.InputStream
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import okhttp3.OkHttpClient
import org.json.JSONObject

class H5PreloadManager {

    companion object {
        /**
         * Each command is posted to a Handler on the main looper, so it is queued and never run
         * inline, even when called from the main thread.
         */
        val mainExecutor: Executor = object : Executor {
            private val handler = Handler(Looper.getMainLooper())
            override fun execute(command: Runnable) {
                handler.post(command)
            }

        }
        val threadPoolLazy: ExecutorService by lazy {
            val cpuCount = Runtime.getRuntime().availableProcessors()
            // Core size is clamped to 2..4. With 8 CPUs, min(7, 4) = 4 core threads and a max of
            // 17. With 2 CPUs, min(1, 4) = 1 is raised to 2 and the max is 5.
            val core = max(2, min(cpuCount - 1, 4))
            val max = cpuCount * 2 + 1
            ThreadPoolExecutor(
                core,
                max,
                0,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue<Runnable>()
            )
        }
        val okHttpLazy: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                .build()
        }
        val instance: H5PreloadManager = H5PreloadHolder.holder.getInstance()
        val cacheDirLazy: String by lazy {
            // The path ends with a separator so callers can append file names directly.
            // EnvironmentService must already hold a context when this is first read.
            EnvironmentService.getInstance().context.cacheDir.absolutePath +
                    File.separator + "h5preload" + File.separator
        }
    }


    lateinit var context: Context

    private class H5PreloadHolder {
        companion object {
            val holder = H5PreloadHolder()
            private val manager = H5PreloadManager()
        }

        fun getInstance(): H5PreloadManager {
            return manager
        }
    }

    fun init(context: Context) {
        this.context = context
        TunnelManager.addDataListener { bytes ->
            //解析从TM传过来的離綫資源消息
            try {
                bytes?.let {
                    val str = String(it)
                    val json = JSONObject(str)
                    // Messages with any other type are dropped silently. Until the first server
                    // list arrives, merge and remove both return early, so pushes received before
                    // then have no effect.
                    if (json.getString("type") == "1111119") {
                        json.getString("data")?.let {
                            val data = JsonUtil.fromJson<PreloadPushData>(it, PreloadPushData::class.java)
                            if (data.type == "1") {//新增
                                OfflinePreloadManager.instance.mergeItems(data.data)
                            } else if (data.type == "2") {//删除
                                OfflinePreloadManager.instance.removeItems(data.data)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // A malformed payload or missing field is caught here, so one bad message cannot
                // break the listener.
                Logan.w(e.toString(), 3)
                e.printStackTrace()
            }
        }
        OfflinePreloadManager.instance.registerActivityCallbacks()
    }

    fun openPreloadFile(path: String): InputStream? {
        val file = File(path)
        // Returns null for a missing path or a directory; the caller owns the returned stream and
        // must close it.
        if (file.exists() && file.isFile) {
            return file.inputStream()
        }
        return null
    }

}
