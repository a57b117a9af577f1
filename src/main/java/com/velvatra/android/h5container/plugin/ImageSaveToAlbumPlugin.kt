/*
 * Saves an image from an H5 page into the device's album when the page sends image_saveToAlbum.
 * After storage permission is granted, handleEvent decodes the base64 data param and writes it as
 * a PNG into the h5Container cache directory. Otherwise it falls back to the link param:
 * downLoadImage fetches that image through Glide and savePic inserts it into the media store.
 * SaveResultSubscriber reports the insert's success or failure by toast, and a denied permission
 * also shows a toast.
 */
package com.velvatra.android.h5container.plugin

import android.text.TextUtils
import app.toast.LuxToast
import com.app.imageloader.glide.GlideApp
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.amumu.cache2.CacheManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.util.BitmapFileUtil
import com.velvatra.android.h5container.util.MediaStoreHelper
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.widget.ToastUtil
import com.velvatra.util.permission.PermissionHelper
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import reactive.LoggingSubscriber
import reactive.SchedulerTransformers
import callback.ResultCallback
import java.io.File

class ImageSaveToAlbumPlugin : BasePlugin() {
    companion object {
        const val ACTION: String = "image_saveToAlbum"
    }

    /**
     * 事件回调
     *
     * @param bridge bridge
     * @param event  事件
     */
    override fun handleEvent(bridge: H5BridgeContext?, event: H5Event?) {
        AppMethodBeat.i(83872);
        if (event != null && event.action == ACTION) {
            val params = event.params
            // Absent params or keys become the text "null" through toString on null, which is why
            // each later check compares against "null".
            val base64Str = params?.get("data").toString()
            val link = params?.get("link").toString()
            val qualityStr = params?.get("quality").toString()
            /**
             *
             * 目录：应用module：h5Container
             * 命名规则：当前时间戳.png
             */
            val imgCache = CacheManager.getInstance().getCache(2, "BxBase", "h5Container")
            // The file name is the current time in milliseconds plus .png; this path is used only
            // on the base64 branch.
            val imgFilePath = imgCache.path + File.separator + System.currentTimeMillis() + ".png"
            val saveImageFile = File(imgFilePath)

            // Without a bridge context nothing is requested or saved.
            bridge?.context?.let {
                PermissionHelper.requestStoragePermission(it, {
                    AppMethodBeat.i(85119);
                    // Base64 data takes precedence; the link is used only when data is empty or
                    // absent, or when decoding or saving it throws.
                    if (TextUtils.isEmpty(base64Str) || "null" == base64Str) {
                        //保存链接逻辑
                        saveImageByLink(link)
                    } else {
                        //保存base64逻辑
                        try {
                            val bitmap = BitmapFileUtil.base64ToBitmap(base64Str)
                            // 未传quality时默认100
                            val quality = if ("null" == qualityStr) 100 else qualityStr.toInt()
                            BitmapFileUtil.saveBitmap(it, saveImageFile.absolutePath, bitmap, quality)
                        } catch (e: Exception) {
                            saveImageByLink(link)
                            e.printStackTrace()
                        }
                    }
                    AppMethodBeat.o(85119);
                }, {
                    AppMethodBeat.i(80422);
                    LuxToast.showIconFont("没有存储权限,保存失败")
                    AppMethodBeat.o(80422);
                })
            }
        }
        AppMethodBeat.o(83872);
    }

    private fun saveImageByLink(h5Link: String?) {
        AppMethodBeat.i(83883);
        // An empty or absent link ends here and no toast is shown.
        if (TextUtils.isEmpty(h5Link) || "null" == (h5Link)) {
            // 图片不存在保存图片失败
        } else {
            // A downloaded file is passed to savePic; a download error only shows a failure toast.
            this.downLoadImage(h5Link, { saveImageFile ->
                AppMethodBeat.i(80385);
                savePic(saveImageFile)
                AppMethodBeat.o(80385);
            }, {
                AppMethodBeat.i(77825);
                ToastUtil.show("保存图片失败")
                AppMethodBeat.o(77825);
            })
        }
        AppMethodBeat.o(83883);
    }

    override fun onPrepare(filter: ActionRegistry) {
        AppMethodBeat.i(83888);
        filter.addAction(ACTION)
        AppMethodBeat.o(83888);
    }

    fun downLoadImage(url: String?, onNext: ResultCallback<File>, onError: ResultCallback<Throwable>) {
        AppMethodBeat.i(83899);
        // Glide's get() blocks until the download finishes, so it sits inside create, where it
        // runs on subscription with the schedulers from observableIoMain; Integer.MIN_VALUE for
        // width and height is Glide's value for the original size.
        Observable.create<File> { emitter: ObservableEmitter<File> ->
            AppMethodBeat.i(82303);
            var result: File? = null
            try {
                //GlideApp
                if (!emitter.isDisposed) {
                    result = GlideApp.with(h5Context.activity)
                            .downloadOnly()
                            .load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get()
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                // Any load failure is routed to onError, which saveImageByLink turns into a toast.
                emitter.onError(e)
            }
            AppMethodBeat.o(82303);
        }.compose(SchedulerTransformers.observableIoMain())
                .subscribe(onNext, onError)
        AppMethodBeat.o(83899);
    }

    private fun savePic(file: File) {
        AppMethodBeat.i(83910);
        // insertImage runs when the flowable is subscribed, on the io scheduler.
        Flowable.fromCallable { MediaStoreHelper.insertImage(h5Context.activity, file) }
                .compose(SchedulerTransformers.flowableIoMain<String>())
                .subscribe(SaveResultSubscriber())
        AppMethodBeat.o(83910);
    }

    /**
     * Each override calls super first so LoggingSubscriber keeps its handling, then toasts; onNext
     * receives the string returned by MediaStoreHelper.insertImage.
     */
    internal class SaveResultSubscriber : LoggingSubscriber<String>() {
        override fun onNext(s: String) {
            AppMethodBeat.i(79282);
            super.onNext(s)
            ToastUtil.show("保存图片成功")
            AppMethodBeat.o(79282);
        }

        override fun onError(e: Throwable) {
            AppMethodBeat.i(79296);
            super.onError(e)
            ToastUtil.show("保存图片失败")
            AppMethodBeat.o(79296);
        }
    }
}
