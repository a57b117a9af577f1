/*
 * Handles a confirm request from the H5 bridge by reading an array of image URLs and a current URL
 * from the JSON params. It wraps each URL in a PicUrlModel and routes to the image preview page,
 * starting at the position of the current image.
 */
package app.bridge

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.repository.model.PicUrlModel
import com.velvatra.android.h5container.web.H5BridgeContext
import themeres.ThemeResourceIds
import h5.bridge.H5ConfirmAction

class ImagePreviewHandler : H5ConfirmAction {

    override fun handleConfirm(bridgeContext: H5BridgeContext?, params: JSONObject?, callback: () -> Unit) {
        AppMethodBeat.i(89329)
        val jsonArray = params?.getJSONArray("urls")
        val current = params?.getString("current") ?: ""
        val size = jsonArray?.size ?: 0
        // A missing or empty urls array opens nothing, and the trace is closed before the early
        // return.
        if (size == 0) {
            AppMethodBeat.o(89329)
            return
        }
        var startIndex = 0
        val list = ArrayList<PicUrlModel>()
        repeat(size) {
            val picm = PicUrlModel(jsonArray?.get(it).toString())
            list.add(picm)
            // If current matches several entries, the last one wins. For example, urls [a, b, a]
            // with current a gives 2. With no match, the preview starts at 0.
            if (picm.picUrl == current) {
                startIndex = it
            }
        }

        ARouter.getInstance()
                .build("/bximage/preview")
                .withSerializable("key_picurl_model", list)
                .withInt("key_photo_position", startIndex)
                .withTransition(ThemeResourceIds.AnimIds.pic_anim_in, 0)
                .navigation()
        AppMethodBeat.o(89329)
    }
}
