/*
 * Keeps one cached splash ad per placement key on disk, shows it, then fetches and caches the next
 * one. showCachedAd runs checkCache on an IO thread, which copies the newest "placeKey-adId"
 * folder into "NOW-placeKey", reads its ad.json into adInfo and checks it. Back on the main
 * thread, onCheckResult inflates and binds the view when the check passed, deletes the used folder
 * and calls preloadAd. preloadAd fetches a new model and downloads its files into
 * "TEMP-placeKey-adId", which is moved to "placeKey-adId" once the last download finishes. The
 * shared fields adDir, adInfo, videoView, countdown and countdownDisposable are filled along this
 * path, so showAd and bindView depend on checkCache having run first.
 */
package com.velvatra.dubhe

import android.slkmedia.mediaplayer.MediaPlayer
import android.slkmedia.mediaplayer.VideoViewListener
import android.slkmedia.mediaplayer.YPPVideoView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.util.JsonUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.environment.EnvironmentService
import digest.Md5Utils
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import org.apache.commons.io.FileUtils
import app.executor.ThreadPool

/**
 * Every AppMethodBeat.i call is matched by AppMethodBeat.o with the same id on each return path,
 * including early returns; keep that pairing when adding exits.
 */
class AdRequester {
    /**
     * The one holder passed to callback.onSuccess; its view is set in showAd, and its listener
     * receives the show, click, skip and close events raised in bindView.
     */
    private val adContainer = AdViewHolder()

    /**
     * Parent folder for the "placeKey-adId", "TEMP-…" and "NOW-…" folders; when it is null,
     * findCacheDir finds nothing.
     */
    private var cacheRoot: File? = getAdDir()

    /**
     * The "NOW-placeKey" copy that is being shown; it is written by checkCache and read by
     * loadAdInfo.
     */
    private var adDir: File? = null

    /**
     * Written on the IO thread inside checkCache and read on the main thread by onCheckResult and
     * showAd after observeOn hands over the result.
     */
    private var adInfo: AdInfo? = null

    /**
     * A cold Flowable built in bindView; it starts counting only when onGlobalLayout subscribes to
     * it.
     */
    private var countdown: Flowable<Long>? = null

    /**
     * Emits exactly one Boolean and then completes; any exception inside the work becomes false
     * instead of an error signal.
     */
    fun checkCache(placeKey: String): Observable<Boolean> {
        AppMethodBeat.i(30454)
        AdLog.debug("checkSplashAdCache $placeKey")
        val subscribeOn = Observable
            .create<Boolean> {
                AppMethodBeat.i(31423)
                var checkResult = false
                try {
                    // findCacheDir has to run before createNowDir because it matches only names
                    // that start with "placeKey-", so the NOW folder is never picked as the
                    // source.
                    val oldDir = findCacheDir(placeKey)
                    adDir = createNowDir(placeKey)
                    if (oldDir != null) {
                        // The cached ad is shown from this copy, so onCheckResult can delete the
                        // original folder while the ad is still on screen.
                        FileUtils.copyDirectory(oldDir, adDir)
                    }
                    adInfo = loadAdInfo()
                    checkResult = isAdValid(adInfo)
                    AdLog.debug("checkResult: $checkResult")
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The result is emitted in finally, so a failed copy or parse still reports
                    // false to the subscriber.
                    it.onNext(checkResult)
                }
                it.onComplete()
                AppMethodBeat.o(31423)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        AppMethodBeat.o(30454)
        return subscribeOn
    }

    fun clearCache(placeKey: String) {
        AppMethodBeat.i(30456)
        AdLog.debug("clearSplashAdCache $placeKey")
        // This deletes only the "placeKey-adId" folder; the "NOW-placeKey" copy stays until the
        // next checkCache replaces it.
        removeUsedCache(placeKey)
        AppMethodBeat.o(30456)
    }

    fun showCachedAd(slot: AdSlot, callback: AdLoadCallback) {
        AppMethodBeat.i(30446)
        val placeKey = slot.placeKey
        // Runs on the main thread because checkCache already switched to it with observeOn.
        checkCache(placeKey).subscribe({
            AppMethodBeat.i(30100)
            onCheckResult(it, slot, callback, placeKey)
            AppMethodBeat.o(30100)
        }, ErrorHandler<Throwable>(callback))
        AppMethodBeat.o(30446)
    }

    /**
     * 预加载下一次要显示的广告
     */
    fun preloadAd(slot: AdSlot) {
        AppMethodBeat.i(30465)
        AdLog.debug("downloadAdResource $slot")

        // The lambda also receives null when the request fails, and in that case nothing is
        // downloaded.
        requestAd(slot) { model ->
            AppMethodBeat.i(31988)
            AppMethodBeat.i(31993)
            if (model != null) {
                downloadResources(slot.placeKey, model)
            } else {
                AdLog.debug("downloadAdResource SplashAdModel is null")
            }
            AppMethodBeat.o(31993)
            AppMethodBeat.o(31988)
        }
        AppMethodBeat.o(30465)
    }

    /**
     * 下载资源，创建新的缓存文件夹 TEMP-${placeKey}-ADID，全部文件下载成功后移动到正式的缓存文件夹
     */
    private fun downloadResources(placeKey: String, model: SplashAdModel) {
        AppMethodBeat.i(30551)
        // An empty key would give folder names such as "TEMP--id" that findCacheDir can never
        // match.
        if (placeKey.isEmpty()) {
            AdLog.error("downloadAdResource placeKey is empty")
            AppMethodBeat.o(30551)
            return
        }

        val adId = model.adId
        if (adId == null || adId.isEmpty()) {
            AdLog.error("downloadAdResource adId is null")
            AppMethodBeat.o(30551)
            return
        }

        // The model is written into the TEMP folder before any download starts, so the finished
        // folder always holds ad.json next to the media files.
        val temp = createCacheDir(placeKey, adId, true)

        val adJson = JsonUtil.toJson(model)
        AdLog.info("downloadAdResource save adModel by json")
        FileUtils.writeStringToFile(getAdJsonFile(temp), adJson, Charset.defaultCharset())

        // 使用 url 作为标识，下载成功后要从 list 中移除
        val downloadTaskQueue = mutableListOf<String>()
        // The queue is filled completely before either task is submitted; otherwise the first task
        // to finish could find the list empty and move the folder early. For example, with both
        // URLs set, the size goes 2 → 1 → 0, and only the finish that reaches 0 triggers the move.
        // If both URLs are null, no task runs and the TEMP folder is never moved.
        model.btImgUrl?.let {
            downloadTaskQueue.add(it)
        }
        model.materialUrl?.let {
            downloadTaskQueue.add(it)
        }

        // 如果有按钮图片

        model.btImgUrl?.let { imgUrl ->
            AdLog.info("downloadAdResource btImgUrl: $imgUrl")
            // The image and material tasks share the same list object, which is the lock both
            // onDownloaded methods synchronize on.
            ImageDownloadTask(imgUrl, temp, imgUrl, this, downloadTaskQueue, temp, placeKey, adId).also {
                ThreadPool.getExecutor().execute(it)
            }
        }

        // 如果有素材

        model.materialUrl?.let { videoUrl ->
            AdLog.info("downloadAdResource materialUrl: $videoUrl")
            MaterialDownloadTask(videoUrl, temp, videoUrl, this, downloadTaskQueue, temp, placeKey, adId).also {
                ThreadPool.getExecutor().execute(it)
            }
        }

        AppMethodBeat.o(30551)
    }

    /**
     * Writes the button image; its completion handling is the same as MaterialDownloadTask's and
     * uses the same shared list.
     */
    private class ImageDownloadTask(
        private val url: String?,
        file: File,
        urlString: String,
        val requester: AdRequester,
        val list: MutableList<String>,
        private val tempDir: File,
        private val placeKey: String,
        private val adId: String
    ) : FileDownloadTask(file, urlString) {

        override fun onDownloaded(
            url: String,
            localPath: String?
        ) {
            AppMethodBeat.i(31202)
            // Both downloads run on pool threads; only the last to finish completes the cache.
            synchronized(list) {
                // remove takes out one matching entry, so when the two URLs are equal, each
                // finished task removes one of the two copies.
                list.remove(url)
                if (list.isEmpty()) {
                    requester.onDownloadComplete(tempDir, placeKey, adId)
                }
            }
            AppMethodBeat.o(31202)
        }
    }

    /**
     * Writes the ad material; it finishes the cache the same way ImageDownloadTask does.
     */
    private class MaterialDownloadTask(
        private val url: String?,
        file: File,
        urlString: String,
        private val requester: AdRequester,
        private val list: MutableList<String>,
        private val tempDir: File,
        private val placeKey: String, private val adId: String
    ) : FileDownloadTask(file, urlString) {

        override fun onDownloaded(
            url: String,
            localPath: String?
        ) {
            AppMethodBeat.i(29886)
            synchronized(list) {
                list.remove(url)
                if (list.isEmpty()) {
                    requester.onDownloadComplete(tempDir, placeKey, adId)
                }
            }
            AppMethodBeat.o(29886)
        }
    }

    /**
     * Turns the TEMP folder into the one folder findCacheDir will find for this key; any exception
     * is logged and swallowed, which leaves the TEMP folder where it is.
     */
    private fun onDownloadComplete(tempDir: File, placeKey: String, adId: String) {
        AppMethodBeat.i(30569)
        AdLog.info("handleCacheWhenDownloadSuccess 资源下载完成，move")
        try {
            val newDir = createCacheDir(placeKey, adId, false)
            // Earlier ads for the key are cleared before the move, so that later only one
            // "placeKey-" folder can be matched.
            removeAdsByPlaceKey(placeKey)
            FileUtils.moveDirectory(tempDir, newDir)
        } catch (e: Exception) {
            e.printStackTrace()
            AdLog.debug("handleCacheWhenDownloadSuccess ${e.localizedMessage}")
        }
        AppMethodBeat.o(30569)
    }

    private fun onCheckResult(checkResult: Boolean, slot: AdSlot, callback: AdLoadCallback, placeKey: String) {
        AppMethodBeat.i(30118)
        // showAd dereferences adInfo with !!, so this null check is what makes that safe.
        if (checkResult && adInfo != null) {
            showAd(slot, callback)
            // This is set after showAd has already called callback.onSuccess, so the success
            // callback sees slot.ubt from before this assignment.
            slot.ubt = adInfo?.model?.ubt
        } else {
            callback.onError(AdErrorCode.SplashNoCache.code, AdErrorCode.SplashNoCache.message)
        }

        // Deleted whether or not the ad was shown, so an expired or incomplete cache is not
        // checked again.
        removeUsedCache(placeKey)

        // 预加载下一次要显示的广告
        preloadAd(slot)
        AppMethodBeat.o(30118)
    }

    /**
     * Only logs the remaining seconds. For example, with showTime 5, ticks 0..4 log 5, 4, 3, 2, 1.
     */
    private class CountdownConsumer<T>(
        private val info: AdInfo
    ) : Consumer<T> {
        override fun accept(it: T) {
            AppMethodBeat.i(30132)
            logCountdown(it as Long)
            AppMethodBeat.o(30132)
        }

        private fun logCountdown(it: Long) {
            AppMethodBeat.i(30140)
            val remain = info.model.showTime - it
            AdLog.info("$remain")
            AppMethodBeat.o(30140)
        }
    }

    /**
     * 展示视频或图片开屏广告
     */
    private fun showAd(
        slot: AdSlot,
        callback: AdLoadCallback
    ) {
        AppMethodBeat.i(30583)

        // bindView reads adInfo, which checkCache filled on the IO thread before this callback.
        val view = createView(slot)
        bindView(view, adInfo!!, callback)

        adContainer.view = view

        callback.onSuccess(adContainer)
        AppMethodBeat.o(30583)
    }

    /**
     * Inflated without a parent, so the slot's width and height are applied explicitly through
     * LayoutParams.
     */
    private fun createView(slot: AdSlot): View {
        AppMethodBeat.i(30601)
        AdLog.debug("createView ${slot.placeKey}")
        val view = LayoutInflater
            .from(EnvironmentService.getInstance().context)
            .inflate(DubheResourceIds.LayoutIds.layoutId, null)
        val lp = ViewGroup.LayoutParams(slot.viewWidth, slot.viewHeight)
        view.layoutParams = lp
        AppMethodBeat.o(30601)
        return view
    }

    /**
     * Shared with bindLifecycle's observer, which starts, pauses and releases whatever view
     * bindView stored last.
     */
    private var videoView: YPPVideoView? = null
    private fun bindView(
        view: View,
        info: AdInfo,
        callback: AdLoadCallback
    ) {
        AppMethodBeat.i(30713)
        AdLog.debug("bindView $info")

        val skipView = view.findViewById<Button>(DubheResourceIds.ViewIds.jumpButton)
        val imageView = view.findViewById<YppImageView>(DubheResourceIds.ViewIds.imageView)
        videoView = view.findViewById<YPPVideoView>(DubheResourceIds.ViewIds.videoView)
        val button = view.findViewById<YppImageView>(DubheResourceIds.ViewIds.adButton)

        button.load(info.btImgFile)

        // A materialType that matches neither branch leaves both views at their layout visibility
        // and loads no material.
        if (info.model.materialType == AdMediaType.getImageType()) {
            imageView?.visibility = View.VISIBLE
            videoView?.visibility = View.GONE
            imageView?.load(info.materialFile)
        }
        else if (info.model.materialType == AdMediaType.getVideoType()) {
            imageView?.visibility = View.GONE
            videoView?.visibility = View.VISIBLE

            val mediaPlayerOptions = MediaPlayer.MediaPlayerOptions()
            mediaPlayerOptions.isUseNewPrivateMediaPlayerCore = true
            videoView?.initialize(mediaPlayerOptions)
            videoView?.setLooping(false)
            val videoPath = info.materialFile
            videoView?.setDataSource(videoPath.path, 3)
            videoView?.setVideoScalingMode(2)
            videoView?.setScreenOn(true)

            // Playback errors go to the load callback, even though callback.onSuccess has already
            // been called by then.
            videoView?.setListener(object : VideoViewListener {
                override fun onError(what: Int, extra: Int) {
                    AppMethodBeat.i(31748)
                    callback.onError(
                        AdErrorCode.VideoPlayError.code,
                        AdErrorCode.VideoPlayError.message + "" + info.model
                    )
                    AppMethodBeat.o(31748)
                }

                override fun onInfo(what: Int, extra: Int) {

                }

                override fun OnSeekComplete() {

                }

                // Reaching the end of the video closes the ad; the countdown's completion can also
                // close it.
                override fun onCompletion() {
                    AppMethodBeat.i(31752)
                    adContainer.listener?.onAdClose()
                    AppMethodBeat.o(31752)
                }

                override fun onPrepared() {
                    AppMethodBeat.i(31756)
                    AdLog.info("onPrepared")
                    AppMethodBeat.o(31756)
                }

                override fun onVideoSizeChanged(width: Int, height: Int) {

                }

                override fun onBufferingUpdate(percent: Int) {

                }
            })
        }

        skipView.text = ""
        // Skipping only notifies the listener; the countdown and the video are stopped by the
        // lifecycle observer or by whoever owns the listener.
        skipView.setOnClickListener {
            AppMethodBeat.i(30268)
            adContainer.listener?.onAdSkip()
            AppMethodBeat.o(30268)
        }

        button.setOnClickListener {
            AppMethodBeat.i(29838)
            val adModel = info.model
            AdManager.reportClick(adModel.ubt)
            adContainer.listener?.onAdClick(it)
            // greenChannel makes ARouter skip its interceptors when navigating to the ad's scheme.
            ARouter.getInstance().build(adModel.scheme).greenChannel().navigation()
            AppMethodBeat.o(29838)
        }

        // Exposure, video preparation and the countdown wait for the first layout, so they happen
        // only once the view is in a hierarchy.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                AppMethodBeat.i(30383)
                AdLog.debug("view.viewTreeObserver onGlobalLayout")
                // Removing itself first makes this run once; without it, each relayout would
                // prepare the video again, report another exposure and start another countdown.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                prepareVideo(videoView)
                AdManager.reportExposure(info.model.ubt)
                adContainer.listener?.onAdShow(view)
                // The Disposable is kept so that cancelCountdown can stop the timer when the
                // activity is destroyed.
                countdownDisposable = countdown?.subscribe()
                // 绑定生命周期
                bindLifecycle()
                AppMethodBeat.o(30383)
            }
        })

        // Only video ads fall back to 3 seconds when showTime is 0; an image ad with showTime 0
        // gets a countdown that emits no ticks.
        var showTime = info.model.showTime.toLong()
        if (info.model.materialType == AdMediaType.getVideoType()) {
            if (showTime == 0L) {
                showTime = 3L
            }
        }

        // This emits showTime ticks starting at 0, one per second after a 1-second delay;
        // completion then clears the skip text and closes the ad.
        countdown = Flowable
            .intervalRange(0L, showTime, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(CountdownConsumer(info))
            .doOnComplete(object : Action {
                override fun run() {
                    AppMethodBeat.i(29658)
                    skipView.text = ""
                    adContainer.listener?.onAdClose()
                    AppMethodBeat.o(29658)
                }
            })
        AppMethodBeat.o(30713)
    }

    /**
     * An empty or null key, or no matching folder, does nothing; delete errors are only logged as
     * warnings.
     */
    private fun removeUsedCache(key: String?) {
        AppMethodBeat.i(30726)
        AdLog.debug("removeUsedAdCache $key")
        try {
            val oldDir = findCacheDir(key)
            oldDir?.let {
                FileUtils.deleteDirectory(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AdLog.warn("removeUsedAdCache ${e.localizedMessage}")
        }
        AppMethodBeat.o(30726)
    }

    /**
     * Matches on the "key-" prefix and returns the first directory in listFiles order. For
     * example, with key "home", "home-42" matches, while "TEMP-home-42" and "NOW-home" do not.
     */
    private fun findCacheDir(key: String?): File? {
        AppMethodBeat.i(30759)
        if (key.isNullOrEmpty()) {
            AppMethodBeat.o(30759)
            return null
        }

        val children = cacheRoot?.listFiles()
        val childDirs: List<File?>? = cacheRoot?.let { children?.filter { it.isDirectory && it.name.startsWith("$key-"); } }
        val file = childDirs?.firstOrNull()
        AppMethodBeat.o(30759)
        return file
    }

    /**
     * expireTime is compared with System.currentTimeMillis, so it is treated as epoch
     * milliseconds; both the material file and the button image must also be on disk.
     */
    private fun isAdValid(adInfo: AdInfo?): Boolean {
        AppMethodBeat.i(30767)
        if (adInfo == null) {
            AppMethodBeat.o(30767)
            return false
        }
        if (adInfo.model.expireTime < System.currentTimeMillis()) {
            AppMethodBeat.o(30767)
            return false
        }
        if (!adInfo.materialFile.exists()) {
            AppMethodBeat.o(30767)
            return false
        }
        if (!adInfo.btImgFile.exists()) {
            AppMethodBeat.o(30767)
            return false
        }
        AppMethodBeat.o(30767)
        return true
    }

    /**
     * Reads with the default charset, the same one downloadResources used to write the JSON; read
     * errors are thrown up to checkCache's catch.
     */
    private fun readAdModel(adJson: File?): SplashAdModel? {
        AppMethodBeat.i(30776)
        if (adJson == null)  {
            AppMethodBeat.o(30776)
            return null
        }

        val json = FileUtils.readFileToString(adJson, Charset.defaultCharset())
        val model: SplashAdModel? = JsonUtil.fromJson(json, SplashAdModel::class.java)
        AppMethodBeat.o(30776)
        return model
    }

    /**
     * Media files are looked up in adDir by the MD5 of their URLs, and ad.json by its exact name.
     */
    private fun loadAdInfo(): AdInfo? {
        AppMethodBeat.i(30817)
        val adJson = adDir?.listFiles()?.find { it.isFile && it.name == "ad.json" }
        val model = readAdModel(adJson)
        model?.let {
            val video = File(adDir, Md5Utils.md5(it.materialUrl))
            val image = File(adDir, Md5Utils.md5(it.btImgUrl))
            // adJson!! holds here because readAdModel returns null for a null file, so a non-null
            // model means the file was found.
            val info = AdInfo(model, adJson!!, image, video)
            AppMethodBeat.o(30817)
            return info
        }
        AppMethodBeat.o(30817)
        return null
    }

    private var countdownDisposable: Disposable? = null

    /**
     * Safe to call more than once or before any countdown has started; nothing happens when the
     * Disposable is null or already disposed.
     */
    private fun cancelCountdown() {
        AppMethodBeat.i(30826)
        AdLog.info("cancelCountDownDisposable")
        countdownDisposable?.takeIf {
            !it.isDisposed
        }?.dispose()
        AppMethodBeat.o(30826)
    }

    /**
     * Does nothing unless the ad view has a parent whose context is a ComponentActivity; in that
     * case the video is never paused or released by lifecycle events.
     */
    fun bindLifecycle() {
        AppMethodBeat.i(30851)
        val view = adContainer.view
        val activityView = view?.parent as? View
        activityView?.let {
            if (it.context is ComponentActivity) {
                val activity = it.context as ComponentActivity
                // A newly added lifecycle observer is first brought up to the current state, so in
                // a resumed activity it receives ON_RESUME at once, and startVideo follows
                // prepareVideo.
                activity.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                    AppMethodBeat.i(31382)
                    AdLog.info("onStateChanged: $event")
                    // On destroy, the countdown is cancelled and the video released, so no close
                    // callback fires after the activity is gone.
                    if (event === Lifecycle.Event.ON_DESTROY) {
                        cancelCountdown()
                    }
                    if (event === Lifecycle.Event.ON_RESUME) {
                        startVideo(videoView)
                    } else if (event === Lifecycle.Event.ON_PAUSE) {
                        pauseVideo(videoView)
                    } else if (event === Lifecycle.Event.ON_DESTROY) {
                        releaseVideo(videoView)
                    }
                    AppMethodBeat.o(31382)
                })
            }
        }
        AppMethodBeat.o(30851)
    }

    /**
     * The network call runs on IO, and onResult is invoked on the main thread because of ioToMain.
     */
    private fun requestAd(slot: AdSlot, onResult: (SplashAdModel?) -> Unit) {
        AppMethodBeat.i(30862)
        ApiServiceManager.getInstance().obtainService(AdApi::class.java)
            .fetchAds(slot)
            .compose(RxSchedulers.ioToMain<ResponseResult<AdModel>>())
            .subscribe(object : ResultSubscriber<AdModel>() {
                override fun onSuccesses(t: AdModel?) {
                    AppMethodBeat.i(30327)
                    onAdLoaded(t)
                    AppMethodBeat.o(30327)
                }

                // The superclass handler runs before the splash model (which may be null) is
                // handed to onResult.
                private fun onAdLoaded(adModel: AdModel?) {
                    AppMethodBeat.i(30325)
                    super.onSuccesses(adModel)
                    onResult(adModel?.splashModel)
                    AppMethodBeat.o(30325)
                }

                // On failure, onResult receives null, and preloadAd then logs the missing model.
                override fun onFailure(responseResult: ResponseResult<AdModel>?) {
                    AppMethodBeat.i(30336)
                    super.onFailure(responseResult)
                    onResult(null)
                    AppMethodBeat.o(30336)
                }
            })
        AppMethodBeat.o(30862)
    }

    /**
     * Taking View? and checking the type lets a null or different view pass through as a no-op;
     * any player exception is printed and ignored.
     */
    private fun prepareVideo(videoView: View?) {
        AppMethodBeat.i(30870)
        try {
            if (videoView is YPPVideoView) {
                videoView.prepareAsyncToPlay()
                AdLog.info("prepareAsyncToPlay")
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30870)
    }

    private fun startVideo(videoView: View?) {
        AppMethodBeat.i(30875)
        try {
            if (videoView is YPPVideoView) {
                videoView.start()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30875)
    }

    private fun releaseVideo(videoView: View?) {
        AppMethodBeat.i(30882)
        try {
            if (videoView is YPPVideoView) {
                videoView.release()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30882)
    }

    private fun pauseVideo(videoView: View?) {
        AppMethodBeat.i(30893)
        try {
            if (videoView is YPPVideoView) {
                videoView.pause()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30893)
    }

    /**
     * The cast in accept assumes the Consumer is used only as an onError handler; every Throwable
     * is reported as RuntimeError.
     */
    private class ErrorHandler<T>(private val callback: AdLoadCallback) : Consumer<T> {

        override fun accept(it: T) {
            AppMethodBeat.i(31068)
            onError(it as Throwable?)
            AppMethodBeat.o(31068)
        }

        fun onError(it: Throwable?) {
            AppMethodBeat.i(31074)
            callback.onError(AdErrorCode.RuntimeError.code, AdErrorCode.RuntimeError.message, it)
            AppMethodBeat.o(31074)
        }
    }

    /**
     * 创建缓存文件夹，temp 为 true 时名称以 TEMP- 开头
     */
    private fun createCacheDir(placeKey: String, adid: String, temp: Boolean): File {
        // The TEMP- prefix keeps folders still downloading from matching findCacheDir's
        // "placeKey-" prefix. An existing file or folder at the path is deleted, and the folder is
        // created only when nothing was there.
        AppMethodBeat.i(30913)
        val formattedString = if (temp) {
            "TEMP-$placeKey-$adid"
        } else String.format("%s-%s", placeKey, adid)
        val file = File(cacheRoot, formattedString)
        if (file.exists() && file.isFile) {
            FileUtils.delete(file)
        } else if (file.exists() && file.isDirectory) {
            FileUtils.deleteDirectory(file)
        } else if (!file.exists()) {
            file.mkdirs()
        }
        AppMethodBeat.o(30913)
        return file
    }

    /**
     * 创建当前展示用的 NOW- 文件夹
     */
    private fun createNowDir(placeKey: String): File {
        // There is one NOW folder per placement key, and each checkCache call replaces its
        // contents with a fresh copy.
        AppMethodBeat.i(30937)
        val formattedString = "NOW-$placeKey"
        val file = File(cacheRoot, formattedString)
        if (file.exists() && file.isFile) {
            FileUtils.delete(file)
        } else if (file.exists() && file.isDirectory) {
            FileUtils.deleteDirectory(file)
        } else if (!file.exists()) {
            file.mkdirs()
        }
        AppMethodBeat.o(30937)
        return file
    }
}
