/*
 * Opens the "/bximage/preview" route through ARouter with a list of PicUrlModel entries and a
 * starting position, both taken from a script call. showPhotos treats each array element as a
 * single URL string. showMix reads imgUrl and videoUrl from each element object instead. Both
 * methods pass the same two extras and use the same error handling. A bad cast or a navigation
 * failure becomes a rejection carrying the exception's message. Otherwise the promise resolves
 * with no value, including when args is null and no navigation happens.
 */
package com.velvatra.doric.bixincommon.plugin

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSArray
import com.github.midatix.jscore.JSNumber
import com.github.midatix.jscore.JavaValue
import com.github.midatix.jscore.JSObject
import com.mt.repository.model.PicUrlModel
import java.io.Serializable
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "BXPhotosBrowser")
class PhotosBrowserPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    /**
     * 图片浏览
     */
    @DoricMethod(name = "showPhotos")
    fun showPhotos(args: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(59654)
        try {
            args?.let { value ->
                val selectedIndex = value.getProperty("selectedIndex") as JSNumber
                // A missing or non-array imgUrlList throws here, and the catch block below turns
                // that into a rejection.
                val imgUrlList = value.getProperty("imgUrlList") as JSArray
                val imgUrls = mutableListOf<PicUrlModel>()
                ((0 until imgUrlList.size())).forEach {
                    // Each element is converted with toString, so an array of three entries yields
                    // models at positions 0, 1 and 2, and selectedIndex picks among these.
                    imgUrls.add(PicUrlModel(imgUrlList.get(it).toString()))
                }
                ARouter.getInstance().build("/bximage/preview")
                    .withInt("key_photo_position", selectedIndex.toInt())
                    .withSerializable("key_picurl_model", imgUrls as Serializable)
                    .navigation()
            }
            promise?.resolve()
        } catch (e: Exception) {
            e.printStackTrace()
            promise?.reject(JavaValue(e.localizedMessage))
        }
        AppMethodBeat.o(59654)
    }

    /**
     * 图片视频混合浏览
     */
    @DoricMethod(name = "showMix")
    fun showMix(args: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(59726)
        try {
            args?.let { value ->
                val selectedIndex = value.getProperty("selectedIndex") as JSNumber
                val imgUrlList = value.getProperty("imgUrlList") as JSArray

                val imgUrls = mutableListOf<PicUrlModel>()
                ((0 until imgUrlList.size())).forEach {
                    val value = imgUrlList.get(it)

                    // Elements that are not JSObject are still added with both URLs null, so positions
                    // stay aligned with selectedIndex.
                    val obj = value as? JSObject
                    val imgUrl = obj?.getProperty("imgUrl")
                    val videoUrl = obj?.getProperty("videoUrl")
                    val picUrlModel = PicUrlModel(imgUrl?.toString(), videoUrl?.toString())
                    imgUrls.add(picUrlModel)
                }
                // The route and extra keys match showPhotos, so the preview screen gets the same
                // shape of data for mixed content.
                ARouter.getInstance().build("/bximage/preview")
                    .withInt("key_photo_position", selectedIndex.toInt())
                    .withSerializable("key_picurl_model", imgUrls as Serializable)
                    .navigation()
            }
            promise?.resolve()
        } catch (e: Exception) {
            e.printStackTrace()
            promise?.reject(JavaValue(e.localizedMessage))
        }
        AppMethodBeat.o(59726)
    }
}
