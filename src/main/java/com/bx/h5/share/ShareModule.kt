/*
 * Turns a web page's share request into a native share sheet. handleResponse stores the page's
 * callback and dispatches at once. handleRequest only installs a title-bar button whose click runs
 * the same dispatch. Dispatch looks at "shareMode": "1" first turns inline base64 image data or a
 * linked image into a local file, then reopens the sheet with that file's path, and every other
 * mode shows the sheet directly. Share results arrive as EventBus events and go to the most
 * recently stored callback, so onInit must run before any request and onDestroy ends delivery.
 */
package com.bx.h5.share

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import h5.bridge.H5AbstractHandler
import callback.ResultCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.NavIconMap
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.BooleanUtils
import com.velvatra.share.share.ShareBottomSheetDialog
import com.velvatra.share.share.model.ShareItemBean
import com.velvatra.share.share.model.ShareModel
import com.velvatra.share.share.model.YppShareResultEvent
import app.fragment.FragmentUtils
import gallery.AsyncResult
import gallery.MediaSaver
import io.reactivex.BackpressureStrategy
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.HashSet
import app.device.info.JsonUtils
import log.Logger
import org.greenrobot.eventbus.Subscribe
import permission.request.PermissionRequester
import reactive.SchedulerTransformers
import solnolia.BitmapCompressor
import solnolia.RxTasks
import com.bumptech.glide.request.target.SimpleTarget
import app.toast.LuxToast
import com.bumptech.glide.request.transition.Transition

/**
 * Sheet clicks either act locally (QR route, back, refresh, save picture) or pass to channel
 * handlers that are created lazily on the first share-item click.
 */
class ShareModule : H5AbstractHandler() {

    /**
     * Set by each handleResponse and replaced by the next one. EventBus results and save-picture
     * outcomes both report through it, and it is nulled in onDestroy so later events are dropped.
     */
    private var shareCallback: ((Boolean, String) -> Unit)? = null
    /**
     * Null until onInit creates it, so every shareHandlers?.let before then does nothing. It
     * starts empty and is filled with the defaults on the first share-item click.
     */
    private var shareHandlers: HashSet<ShareChannelHandler<Any?>>? = null

    companion object {
        /**
         * Kept in the companion, so the last event is shared by every instance of this module and
         * outlives any single one.
         */
        private var h5Event: H5Event? = null
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber is
     * registered twice, and onInit may run again on a reused instance.
     */
    override fun onInit() {
        AppMethodBeat.i(90348)
        shareHandlers = HashSet()
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
        AppMethodBeat.o(90348)
    }

    /**
     * Called only from the share-item listener when the set is empty, so the defaults come back
     * after onDestroy clears them.
     */
    private fun registerDefaultHandlers() {
        AppMethodBeat.i(90364)
        shareHandlers?.let {
            it.add(WechatFriendsShareHandler())
            it.add(WechatMomentShareHandler())
            it.add(QqFriendsShareHandler())
            it.add(QqZoneShareHandler())
        }
        AppMethodBeat.o(90364)
    }

    /**
     * The isRegistered check keeps unregister from running for an instance that never registered
     * or was already unregistered.
     */
    override fun onDestroy() {
        AppMethodBeat.i(90375)
        if (shareCallback != null) {
            shareCallback = null
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
        // Clearing rather than nulling the set means the next share click finds it empty and
        // registers the defaults again.
        shareHandlers?.clear()
        AppMethodBeat.o(90375)
    }

    /**
     * The model is built here from the request data and captured by the listener. A later button
     * click shares that snapshot even if the page has sent new data since.
     */
    override fun handleRequest(
        context: H5BridgeContext,
        data: JSONObject?,
        callback: (Boolean, String) -> Unit
    ) {
        AppMethodBeat.i(90387)
        val model = buildShareModel(data)
        // Without a title bar nothing is installed, and the request has no visible effect.
        if (context.getH5Context().createTitleBar() != null) {
            context.getH5Context().createTitleBar().setRightButtonListener {
                AppMethodBeat.i(90126)
                dispatchByShareMode(context, model, data)
                AppMethodBeat.o(90126)
            }
            context.getH5Context().createTitleBar()
                .setRightButtonIcon(NavIconMap.moreKey)
        }
        AppMethodBeat.o(90387)
    }

    /**
     * The callback must be stored before dispatching, because results from the sheet or the
     * picture save can only reach the page through shareCallback.
     */
    override fun handleResponse(
        context: H5BridgeContext,
        data: JSONObject?,
        callback: (Boolean, String) -> Unit
    ) {
        AppMethodBeat.i(90394)
        shareCallback = callback
        checkAndShare(context, data)
        AppMethodBeat.o(90394)
    }

    override fun handleEvent(event: H5Event) {
        AppMethodBeat.i(90399)
        h5Event = event
        AppMethodBeat.o(90399)
    }

    /**
     * Only isSuccess == 1 counts as success, and any other value is reported as failure. The
     * channel string goes through unchanged.
     */
    @Subscribe
    fun onShareCallbackEvent(shareResultEvent: YppShareResultEvent?) {
        AppMethodBeat.i(90405)
        if (shareResultEvent != null && shareCallback != null) {
            shareCallback?.invoke(shareResultEvent.isSuccess == 1, shareResultEvent.channel)
        }
        AppMethodBeat.o(90405)
    }

    /**
     * buildShareModel returns null when data is null or when reading fails before the model
     * exists. Only then is the share skipped with a warning.
     */
    private fun checkAndShare(context: H5BridgeContext, data: JSONObject?) {
        AppMethodBeat.i(90415)
        val model = buildShareModel(data)
        if (model == null) {
            Log.w("YppH5Container", "没有配置分享参数")
            AppMethodBeat.o(90415)
            return
        }
        dispatchByShareMode(context, model, data)
        AppMethodBeat.o(90415)
    }

    /**
     * With no "shareMode" key, or any value other than "1" and "3", the else branch shows the
     * plain share sheet.
     */
    private fun dispatchByShareMode(
        context: H5BridgeContext,
        model: ShareModel?,
        data: JSONObject?
    ) {
        AppMethodBeat.i(90432)
        val shareMode = JsonUtils.getString(data, "shareMode")
        when (shareMode) {
            "1" -> {
                val ctx = context.getContext()
                // Storage permission is only requested when the context is an Activity. For other
                // contexts the media share runs without asking.
                if (ctx is Activity) {
                    PermissionRequester.requestStorage(ctx, "h5") { granted ->
                        AppMethodBeat.i(90016)
                        if (granted) {
                            shareMediaContent(context, model, data)
                        } else {
                            val activity = context.getContext()
                            // When permission is denied, a toast appears only if the system says a
                            // rationale should be shown. Otherwise the denial is silent.
                            if (PermissionRequester.shouldShowRationale(
                                    activity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            ) {
                                LuxToast.showIconFont("请开启文件存储和访问权限")
                            }
                        }
                        AppMethodBeat.o(90016)
                    }
                    // Returning here is needed because the share runs later in the permission
                    // callback. Falling through would share a second time without permission.
                    AppMethodBeat.o(90432)
                    return
                }
                shareMediaContent(context, model, data)
            }
            "3" -> showShareDialogAlt(context, model, data)
            else -> showShareDialog(context, model, data)
        }
        AppMethodBeat.o(90432)
    }

    /**
     * Glide's downloadOnly gives back the cached file rather than a decoded image. The callback
     * gets the file on success and null on failure, and failures are also logged with the url.
     */
    private fun downloadImage(url: String, callback: (File?) -> Unit) {
        AppMethodBeat.i(90437)
        GlideApp.with(EnvironmentService.getInstance().getContext()).downloadOnly().load(url).into(
            object : SimpleTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    AppMethodBeat.i(89932)
                    callback(resource)
                    AppMethodBeat.o(89932)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    AppMethodBeat.i(89940)
                    super.onLoadFailed(errorDrawable)
                    callback(null as File?)
                    Logger.d("BxShareModule: Glide download image failed , url is: $url")
                    AppMethodBeat.o(89940)
                }
            }
        )
        AppMethodBeat.o(90437)
    }

    /**
     * "channels" is read as a JSON array of strings. A missing or empty value gives an empty list,
     * and the sheet then falls back to setChannelsByType instead of explicit ids.
     */
    private fun showShareDialog(
        context: H5BridgeContext,
        model: ShareModel?,
        data: JSONObject?
    ) {
        AppMethodBeat.i(90452)
        val channels = JsonUtils.getString(data, "channels")
        var channelList: ArrayList<String>? = null
        if (!TextUtils.isEmpty(channels)) {
            channelList = JSON.parseArray(channels, String::class.java) as ArrayList<String>
        }
        if (channelList == null) {
            channelList = ArrayList<String>()
        }
        val customItems = buildCustomChannels(data)
        val builder = ShareBottomSheetDialog.Builder(model)
            .setConfigItems(customItems)
        if (channelList.isNotEmpty()) {
            builder.setThreePartItemsByIds(channelList)
        } else {
            builder.setChannelsByType()
        }
        val shareDialog = builder.setConfigClickListener(object :
            ShareBottomSheetDialog.OnConfigItemClickListener {
            // A null item or a channel other than the four handled here does nothing.
            override fun onItemClick(itemBean: ShareItemBean?) {
                AppMethodBeat.i(90247)
                if (itemBean == null) {
                    AppMethodBeat.o(90247)
                    return
                }
                when (itemBean.channel) {
                    "QRcode" -> {
                        // The tag is used as the router path. A null or blank tag is ignored.
                        itemBean.tag?.let {
                            if (it.isNotBlank()) {
                                ARouter.getInstance()
                                    .build(it)
                                    .greenChannel()
                                    .navigation()
                            }
                        }
                    }

                    "back" -> {
                        // The finishing check keeps a second tap from calling finish on an
                        // activity that is already closing.
                        context.getContext()?.apply {
                            if (!isFinishing) {
                                finish()
                            }
                        }
                    }

                    "refresh" -> {
                        context.dispatchEvent(H5Event("refresh_page"))
                    }

                    "downloadPic" -> {
                        itemBean.tag?.let {
                            if (it.isNotBlank()) {
                                downloadImage(it) {
                                    AppMethodBeat.i(90188)
                                    MediaSaver.saveToGallery(
                                        context.getContext(),
                                        it
                                    ).setCallback(object :
                                        AsyncResult.Callback<String> {
                                        override fun onSuccess(result: String?) {
                                            AppMethodBeat.i(90155)
                                            LuxToast.showIconFont("保存成功")
                                            shareCallback?.invoke(
                                                true,
                                                "downloadPic"
                                            )
                                            AppMethodBeat.o(90155)
                                        }

                                        override fun onError(error: Throwable?) {
                                            AppMethodBeat.i(90171)
                                            LuxToast.showIconFont("保存失败")
                                            shareCallback?.invoke(
                                                false,
                                                "downloadPic"
                                            )
                                            Logger.e(
                                                "BxShareModule",
                                                "保存图片到本地失败，" + error?.message
                                            )
                                            AppMethodBeat.o(90171)
                                        }

                                        override fun onComplete() {}
                                    })
                                    AppMethodBeat.o(90188)
                                }
                            }
                        }
                    }
                }
                AppMethodBeat.o(90247)
            }
        }).setItemClickListener(object : ShareBottomSheetDialog.OnShareItemClickListener {
            // Every handler whose matchesChannel accepts the item's channel gets the model and
            // data, not only the first match.
            override fun onItemClick(itemBean: ShareItemBean?) {
                AppMethodBeat.i(90306)
                shareHandlers?.let { handlers ->
                    if (handlers.isEmpty()) {
                        registerDefaultHandlers()
                    }
                    // registerDefaultHandlers fills the same set object before this loop starts,
                    // so the loop already sees the defaults on the first click.
                    for (handler in handlers) {
                        if (handler.matchesChannel(itemBean?.channel)) {
                            handler.handle(model, data)
                        }
                    }
                }
                // A null item or a null isYppFriends counts as false here.
                if (BooleanUtils.orDefault(itemBean?.isYppFriends(), false)) {
                    handleShareModelNoop(model, data)
                }
                AppMethodBeat.o(90306)
            }
        }).build()
        // getContext() is used without a null check, so this path assumes the bridge context is
        // still attached.
        shareDialog.showSafely(context.getContext().supportFragmentManager)
        AppMethodBeat.o(90452)
    }

    private fun buildCustomChannels(data: JSONObject?): List<ShareItemBean> {
        AppMethodBeat.i(90463)
        val result = ArrayList<ShareItemBean>()
        val channels = data?.getJSONArray("customChannels")
        if (channels != null && channels.size > 0) {
            // Each entry's name is read, but no item is added to the result
            for (i in 0 until channels.size) {
                val channel = channels.getJSONObject(i)
                channel.getString("name")
            }
        }
        AppMethodBeat.o(90463)
        return result
    }

    /**
     * Delegates unchanged, so mode "3" currently shows exactly the same sheet as the default mode.
     */
    private fun showShareDialogAlt(
        context: H5BridgeContext,
        model: ShareModel?,
        data: JSONObject?
    ) {
        AppMethodBeat.i(90465)
        showShareDialog(context, model, data)
        AppMethodBeat.o(90465)
    }

    private fun handleShareModelNoop(model: ShareModel?, data: JSONObject?) {}

    /**
     * "mediaContent" is itself a JSON string nested inside data. Inline "imageData" takes priority
     * over "link", and when both are empty nothing happens.
     */
    private fun shareMediaContent(
        context: H5BridgeContext,
        model: ShareModel?,
        data: JSONObject?
    ) {
        AppMethodBeat.i(90497)
        val content = JsonUtils.toOrgJson(
            JsonUtils.getString(data, "mediaContent")
        )
        val base64 = JsonUtils.getOrgString(content, "imageData")
        val url = JsonUtils.getOrgString(content, "link")
        if (!TextUtils.isEmpty(base64)) {
            try {
                // Uses the text after the first comma when there is one
                val split = base64.split(",")
                // For example, "prefix,payload" decodes "payload", while a value with no comma is
                // decoded whole.
                val parts = if (split.size > 1) {
                    split[1]
                } else {
                    base64
                }
                // Bad base64 throws inside the try and ends in the "image error" toast. Bytes that
                // are not an image give a null bitmap, which shareBitmap turns into an error.
                val bytes = Base64.decode(parts, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                shareBitmap(bitmap, context, model, data)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.d("BxShareModule: share base64 error $e")
                LuxToast.showIconFont("生成图片异常")
            }
        } else if (!TextUtils.isEmpty(url)) {
            downloadImage(url) { file ->
                AppMethodBeat.i(90113)
                // A failed download passes null here, so the share just stops without any toast.
                if (file != null) {
                    // Images larger than 10 MB are compressed in place before sharing
                    if (file.exists() && file.length() > 10485760L) {
                        // The first lambda runs the compression and returns the file, the second
                        // shares it, and the third only logs. A compression failure therefore
                        // shares nothing.
                        RxTasks.execute(
                            {
                                AppMethodBeat.i(90069)
                                val bm = BitmapFactory.decodeFile(file.absolutePath)
                                // If the file cannot be decoded, it is left as it is and the
                                // original large file is still shared by the success lambda.
                                if (bm != null && !bm.isRecycled) {
                                    val compressed = BitmapCompressor.compress(bm,
                                        10485760L)
                                    // The compressed bytes overwrite the same downloaded file, so
                                    // the shared path stays unchanged.
                                    FileOutputStream(file).use { fos ->
                                        BufferedOutputStream(fos).use { out ->
                                            out.write(compressed)
                                        }
                                    }
                                }
                                AppMethodBeat.o(90069)
                                file
                            },
                            {
                                AppMethodBeat.i(90035)
                                shareFile(context, file, model, data)
                                AppMethodBeat.o(90035)
                            },
                            { error ->
                                AppMethodBeat.i(90087)
                                Logger.d("BxShareModule: compress image error " + error.message)
                                AppMethodBeat.o(90087)
                            }
                        )
                    } else {
                        shareFile(context, file, model, data)
                    }
                }
                AppMethodBeat.o(90113)
            }
        }
        AppMethodBeat.o(90497)
    }

    /**
     * Writes the bitmap to a JPEG inside the external cache directory and then shares that file.
     * The bitmap is recycled after writing, so callers must not use it again.
     */
    private fun shareBitmap(
        bitmap: Bitmap?,
        context: H5BridgeContext,
        model: ShareModel?,
        data: JSONObject?
    ) {
        AppMethodBeat.i(90502)
        io.reactivex.Flowable.create(
            io.reactivex.FlowableOnSubscribe<File> { emitter ->
                AppMethodBeat.i(89959)
                if (bitmap != null) {
                    val dir = context.getContext().externalCacheDir
                    emitter.onNext(writeJpeg(File(dir, "shareImgCache"), bitmap))
                    bitmap.recycle()
                } else {
                    // A null bitmap sends an error, which ShareErrorHandler shows as a toast with
                    // the throwable's message.
                    emitter.onError(Throwable(""))
                }
                emitter.onComplete()
                AppMethodBeat.o(89959)
            },
            BackpressureStrategy.BUFFER
        ).compose(
            SchedulerTransformers.flowableIoMain()
        ).subscribe(
            ResultCallback<File> { result ->
                AppMethodBeat.i(89977)
                shareFile(context, result, model, data)
                AppMethodBeat.o(89977)
            },
            ShareErrorHandler
        )
        AppMethodBeat.o(90502)
    }

    /**
     * Nothing happens when the activity is gone, or when the file is null, missing or empty.
     * Otherwise the model's type fields are set to fixed values, the image path is attached, and
     * the sheet is shown again.
     */
    private fun shareFile(
        context: H5BridgeContext,
        file: File?,
        model: ShareModel?,
        data: JSONObject?
    ) {
        AppMethodBeat.i(90518)
        val ctx = context.getContext()
        if (ctx != null &&
            !FragmentUtils.isActivityFinished(ctx)
        ) {
            if (file == null || !file.exists() || file.length() <= 0L) {
                AppMethodBeat.o(90518)
                return
            }
            // With a null model the type fields and image path are skipped, but the sheet still
            // opens.
            model?.apply {
                wechatType = 102
                wechatTimelineType = 105
                qqType = 107
                qqZoneType = 109
                weiboType = 111
                imgFilePath = file.absolutePath
            }
            showShareDialog(context, model, data)
        }
        AppMethodBeat.o(90518)
    }

    /**
     * Reads title, desc, link and image into a new model. pageFrom is always "2". When contentType
     * is "5", wechatType and the mini-program fields are also filled from the data.
     */
    private fun buildShareModel(data: JSONObject?): ShareModel? {
        AppMethodBeat.i(90537)
        if (data == null) {
            AppMethodBeat.o(90537)
            return null
        }
        var model: ShareModel? = null
        try {
            val title = JsonUtils.getString(data, "title")
            val desc = JsonUtils.getString(data, "desc")
            val url = JsonUtils.getString(data, "link")
            val icon = JsonUtils.getString(data, "image")
            JsonUtils.getString(data, "weapp")
            JsonUtils.getString(data, "templateId")
            model = ShareModel()
            if ("5" == JsonUtils.getString(data, "contentType")) {
                model.wechatType = 103
                model.miniAppUserName = JsonUtils.getString(data, "shareWeappUserName")
                model.miniAppTitle = JsonUtils.getString(data, "shareWeappTitle")
                model.miniProgramPath = JsonUtils.getString(data, "shareWeappSchema")
            }
            model.apply {
                this.title = title
                this.desc = desc
                this.url = url
                this.icon = icon
                this.pageFrom = "2"
            }
        } catch (ignored: Exception) {
            // A failure leaves the model as far as it was filled in
        }
        AppMethodBeat.o(90537)
        return model
    }

    private fun writeJpeg(file: File, bitmap: Bitmap): File {
        AppMethodBeat.i(90558)
        // The copy uses RGB_565, which has no alpha channel. Drawing the original over a canvas
        // filled with -1 (opaque white as an ARGB int) makes transparent areas white in the JPEG.
        val resultBitmap = bitmap.copy(Bitmap.Config.RGB_565, true)
        val canvas = Canvas(resultBitmap)
        canvas.drawColor(-1)
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null as Paint?)
        // The file argument is the cache directory, and mkdirs creates it along with any missing
        // parents.
        if (!file.exists()) {
            file.mkdirs()
        }
        // Naming by uptimeMillis gives each write its own file name inside the cache directory.
        val cacheFile = File(file, "${SystemClock.uptimeMillis()}.jpg")
        cacheFile.createNewFile()
        if (cacheFile.exists()) {
            cacheFile.delete()
        }
        val out = FileOutputStream(cacheFile)
        // Quality 100 keeps the JPEG at full quality. The stream is flushed and closed before the
        // file is returned for sharing.
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()
        AppMethodBeat.o(90558)
        return cacheFile
    }

    /**
     * A shared error consumer for shareBitmap. It adds the throwable's message to the image-error
     * toast.
     */
    private object ShareErrorHandler : ResultCallback<Throwable> {
        override fun accept(result: Throwable?) {
            AppMethodBeat.i(89984)
            showErrorToast(result as Throwable)
            AppMethodBeat.o(89984)
        }

        private fun showErrorToast(throwable: Throwable) {
            AppMethodBeat.i(89988)
            LuxToast.showIconFont("生成图片异常" + throwable.message)
            AppMethodBeat.o(89988)
        }
    }
}
