/*
 * Keeps the in-memory list of offline H5 packages and one downloader per package key and version.
 * The list is fetched once, after the first activity resume with a logged-in account, and is later
 * patched by push messages through mergeItems and removeItems. Valid items flagged warmUp start
 * downloading as soon as they appear. Other items download only when preload is called for their
 * key, and the callback finishes at once when nothing is available.
 */
package com.velvatra.android.h5container.preload.download

import android.app.Activity
import android.app.Application
import com.google.gson.Gson
import com.elralix.net.ApiServiceManager
import com.elralix.net.annotations.Host
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.NetSubscriber
import com.elralix.net.response.ResponseFunc
import com.velvatra.accountservice.AccountService
import com.velvatra.android.h5container.preload.data.H5OfflineJson
import com.velvatra.android.h5container.preload.data.OfflineItem
import com.velvatra.environment.EnvironmentService
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET

class OfflinePreloadManager {
    private val gson: Gson by lazy { Gson() }
    private var offlineJson: H5OfflineJson? = null
    private val taskMap = mutableMapOf<String, OfflineDownloader>()

    companion object {
        val instance: OfflinePreloadManager = OfflineManagerHolder.holder.getManager()
    }

    private class OfflineManagerHolder {
        companion object {
            val holder = OfflineManagerHolder()
            private val manager = OfflinePreloadManager()
        }

        fun getManager(): OfflinePreloadManager {
            return manager
        }
    }

    fun preload(key: String, preloadCallback: PreloadCallback) {
        val item = findItem(key)
        // findItem already checks validity, so a missing task here is only a fallback. In both
        // no-item paths the callback gets onFinish immediately instead of waiting.
        if (item != null) {
            getTask(item)?.apply {
                addCallback(preloadCallback)
                start()
            } ?: preloadCallback.onFinish()
        } else {
            preloadCallback.onFinish()
        }
    }

    fun removeCallback(key: String, preloadCallback: PreloadCallback) {
        val item = findItem(key)
        if (item != null) {
            getTask(item)?.removeCallback(preloadCallback)
        }
    }

    fun findItem(key: String): OfflineItem? {
        offlineJson?.list?.let {
            for (item in it) {
                // getTask also creates and caches a downloader for a valid item, so every
                // successful lookup has that side effect.
                if (item.key == key && getTask(item) != null) {
                    return item
                }
            }
        }
        return null
    }

    fun registerActivityCallbacks() {
        val env = EnvironmentService.getInstance()
        (env.context.applicationContext as Application).registerActivityLifecycleCallbacks(object :
            ActivityLifecycleAdapter() {
            override fun onActivityResumed(activity: Activity) {
                // While not logged in, the callback stays registered and retries on the next
                // resume. Once logged in, it removes itself, so the list is requested once per
                // registration.
                if (!AccountService.getInstance().isLoggedIn) {
                    return
                }
                (EnvironmentService.getInstance().context.applicationContext as Application).unregisterActivityLifecycleCallbacks(
                    this
                )

                try {
                    class OfflineRecordSubscriber : NetSubscriber<H5OfflineJson>() {
                        override fun onSuccess(t: H5OfflineJson) {
                            applyResponse(t)
                        }

                        protected fun applyResponse(t: H5OfflineJson) {
                            super.onSuccess(t)
                            applyOfflineJson(t)
                        }

                        override fun onError(e: Throwable?) {
                            super.onError(e)
                        }
                    }

                    // Fetching and parsing both run on the io scheduler. A success hands the
                    // result to applyOfflineJson, and errors go only to the base subscriber.
                    ApiServiceManager.getInstance().obtainService(OfflineRecordApi::class.java).offlineRecords
                        .map(ResponseFunc())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(OfflineRecordSubscriber())
                } catch (e: Exception) {
                    // 请求异常时忽略
                }
            }
        })
    }


    /**
     * Synchronized so concurrent callers share one downloader per key; invalid items get null and
     * add no entry. Example: key "home" with version "12" maps to "home12".
     */
    @Synchronized
    fun getTask(item: OfflineItem): OfflineDownloader? {
        if (!item.isValid()) {
            return null
        }
        val key = taskKey(item)
        var downloader = taskMap[key]
        if (downloader == null) {
            downloader = OfflineDownloader(item)
            taskMap[key] = downloader
        }
        return downloader
    }

    fun taskKey(item: OfflineItem): String {
        return "${item.key}${item.version}"
    }

    fun removeItems(list: List<OfflineItem>?) {
        if (offlineJson?.list.isNullOrEmpty()) {
            return
        }
        if (list.isNullOrEmpty()) {
            return
        }
        val noItems = mutableListOf<OfflineItem>()
        // Removal matches by key only, whatever the version: a current list of [a, b, c] with a
        // push of [b] leaves [a, c], and the stored list is replaced by this new one.
        offlineJson?.list?.forEach { ri ->
            if (list.none { pi -> pi.key == ri.key }) {
                noItems.add(ri)
            }
        }
        offlineJson?.list = noItems
    }

    fun mergeItems(list: List<OfflineItem>?) {
        // Without a fetched list there is nothing to merge into, so pushes are ignored.
        if (offlineJson == null || list.isNullOrEmpty()) {
            return
        }

        if (offlineJson?.list == null) {
            offlineJson?.list = list.toMutableList()
        } else {
            // Items with a known key are updated in place, and others are appended. Pushing
            // version 2 of a stored version-1 item rewrites its fields, so taskKey changes and the
            // next getTask builds a new downloader.
            list.forEach { pi ->
                offlineJson?.list?.find {
                    it.key == pi.key
                }.apply {
                    if (this != null) {
                        this.md5 = pi.md5
                        this.downloadUrl = pi.downloadUrl
                        this.downloadUrl2 = pi.downloadUrl2
                        this.desc = pi.desc
                        this.warmUp = pi.warmUp
                        this.version = pi.version
                    } else {
                        offlineJson?.list?.add(pi)
                    }
                }
            }
        }
        // Only the pushed items are warmed up, not the whole list.
        list.forEach { item ->
            if (item.isValid() && item.warmUp == true) {
                getTask(item)?.start()
            }
        }
    }

    fun applyOfflineJson(t: H5OfflineJson?) {
        // A null argument keeps the current list but still re-runs the pass below.
        if (t != offlineJson && t != null) {
            offlineJson = t
        }
        offlineJson?.list?.forEach { item ->
            if (item.isValid()) {
                getTask(item)?.apply {
                    // Old versions are cleared for every valid item, whether or not it is warmed
                    // up.
                    clearOldVersions()
                    if (item.warmUp == true) {
                        start()
                    }
                }
            }
        }
    }

    @Host("https://api.h5host.example")
    interface OfflineRecordApi {
        @get:GET("sys/h5/query/offline/records")
        val offlineRecords: io.reactivex.Flowable<ResponseResult<H5OfflineJson>>
    }
}
