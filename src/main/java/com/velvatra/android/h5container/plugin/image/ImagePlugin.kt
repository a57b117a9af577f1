/*
 * Lets H5 pages preview images, upload a Base64 image, or pick images from the album and upload
 * them, answering each request over the JS bridge. handleEvent saves the bridge context, the
 * event, the business type and the `multiple` flag in fields, because upload and album callbacks
 * run later and read them from there. The album is opened either through AlbumLauncher, whose
 * callbacks answer directly, or through AlbumBuilder, whose answer comes back to the
 * ActivityResultListener registered in onInitialize. Both paths end in onCropSuccess, which
 * uploads every selected file and sends one response.
 */
package com.velvatra.android.h5container.plugin.image

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.util.Base64
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.RxSchedulers
import com.velvatra.android.h5container.H5ContainerManager
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.ActivityResultListener
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.util.FileBizUtil
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.helper.AlbumBuilder
import com.velvatra.android.luxalbum.helper.AlbumCallbacks.VideoPickCallback
import com.velvatra.android.luxalbum.helper.AlbumLauncher
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.helper.SelectStyle
import com.velvatra.android.luxalbum.model.AlbumItem
import com.velvatra.fileupload.FileUploader
import com.velvatra.fileupload.UploadResultCallback
import com.velvatra.fileupload.repository.model.UploadResult
import permission.request.PermissionRequester
import selection.SelectedItemCollection
import toast.createLoadingDialog
import toast.showIconFontDefault

/**
 * Holds one set of per-request state, so a newer event overwrites the context and event that
 * pending callbacks will answer to.
 */
class ImagePlugin : BasePlugin() {
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null
    private var loadingDialog: Dialog? = null
    /**
     * Kept because onCropSuccess runs later, from a callback, and maps this value through
     * FileBizUtil.getBizType.
     */
    private var businessType = 0
    /**
     * Decides how the activity result is parsed and how the final response is shaped.
     */
    private var multiple = false
    /**
     * Set only in the AlbumBuilder branch; the listener reads it in multiple mode, which only that
     * branch produces.
     */
    private lateinit var mSelectedCollection: SelectedItemCollection

    override fun handleEvent(h5BridgeContext: H5BridgeContext, event: H5Event?) {
        AppMethodBeat.i(80223)
        this.h5BridgeContext = h5BridgeContext
        this.h5Event = event
        // A null event matches no branch, so only the saved fields change.
        when (event?.action) {
            ACTION_PREVIEW_IMAGE -> {
                // The empty response is sent only when a tracker exists and it runs the lambda.
                H5ContainerManager.getAnalyticsTracker()?.handleConfirm(h5BridgeContext, event.params) {
                    this@ImagePlugin.h5BridgeContext?.sendBridgeResult(event, ResponseData.EMPTY)
                }
            }
            ACTION_UPLOAD_IMAGE -> {
                val data = event.params?.getString("data")
                val quality = event.params?.getIntValue("quality") ?: 0.5
                // A missing key or null params both give 0 here.
                val type = event.params?.getIntValue("businessType") ?: 0
                val dataType = FileBizUtil.getBizType(type)

                // Without data no dialog is shown and no response is sent.
                if (data != null) {
                    loadingDialog = h5BridgeContext?.getContext()?.let {
                        createLoadingDialog(it)
                    }
                    // Only the exact PNG data-URL prefix is removed before decoding, e.g.
                    // "data:image/png;base64,AAAA" becomes "AAAA"; flag 0 is Base64.DEFAULT.
                    FileUploader.uploadBytes(dataType, Base64.decode(data.replace("data:image/png;base64,", ""), 0))
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(object : UploadResultCallback() {
                                // Answers with code 0 and a JSON object holding only "url".
                                override fun onSingleFileUploadSuccess(result: UploadResult?) {
                                    AppMethodBeat.i(82871)
                                    val pic = JSONObject()
                                    pic["url"] = result?.url
                                    val jsonData = ResponseData(0, "", pic)
                                    this@ImagePlugin.h5BridgeContext?.sendBridgeResult(event, jsonData)
                                    loadingDialog?.dismiss()
                                    AppMethodBeat.o(82871)
                                }

                                // On error the dialog closes and a toast is shown, but the page
                                // gets no bridge response.
                                override fun onError(e: Throwable?) {
                                    AppMethodBeat.i(82873)
                                    loadingDialog?.dismiss()
                                    "".showIconFontDefault()
                                    AppMethodBeat.o(82873)
                                }

                                // Same handling as onError: dismiss, toast, no response.
                                override fun onSingleFileUploadFailure(result: UploadResult?) {
                                    AppMethodBeat.i(82878)
                                    loadingDialog?.dismiss()
                                    "".showIconFontDefault()
                                    AppMethodBeat.o(82878)
                                }
                            })
                }
            }
            ACTION_PICK_AND_UPLOAD_IMAGE -> {
                businessType = event.params?.getIntValue("businessType") ?: 0
                // Defaults to 1 only when params is null; a missing key inside params gives 0.
                var num = event.params?.getIntValue("maxPickCount") ?: 1
                multiple = event.params?.getBoolean("multiple") ?: false
                val aspectRatio = event.params?.getFloatValue("aspectRatio") ?: 0f
                val fromDoric = event.params?.getBoolean("fromBriralio") ?: false
                // This flag chooses the storage-permission route with AlbumLauncher callbacks
                // instead of an activity result.
                if (fromDoric) {
                    PermissionRequester.requestStorage(h5Context.getContext() as Activity, "") {
                        // Written as a comparison so a null result counts as refusal; refusal does
                        // nothing.
                        if (true == it) {
                            if (multiple) {
                                selectMultiPicture(num, aspectRatio)
                            } else {
                                // fromDoric is always true here, so the response will carry a
                                // single "url" string.
                                selectSinglePicture(aspectRatio, fromDoric)
                            }
                        }
                    }
                } else {
                    // Restores any earlier selection from the host activity's intent so the album
                    // can show it.
                    mSelectedCollection = SelectedItemCollection(h5Context?.getContext())
                    mSelectedCollection.restore(
                        h5Context?.getContext()?.intent?.getBundleExtra("extra_result_bundle")
                    )
                    // A single pick is forced unless several images may be chosen
                    if (!multiple || num == 1 || num == 0) {
                        // E.g. multiple=true with maxPickCount=3 stays multiple with 3 picks; with
                        // maxPickCount=1 or 0 it becomes a single pick, so the listener expects a
                        // string list.
                        multiple = false
                        num = 1
                    }
                    // The result arrives in the listener from onInitialize, matched by
                    // REQUEST_CODE_IMAGE_PLUGIN.
                    AlbumBuilder.from(h5BridgeContext.context as Activity)
                        .choose(MimeType.ofImage(), true)
                        .setSelectStyle(SelectStyle.COUNTABLE)
                        .setSpanCount(4)
                        .setMaxSelectable(num)
                        .setCropRatio(aspectRatio)
                        .setVisible(true)
                        .setExtraBundle(mSelectedCollection.toBundle())
                        .startForResult(REQUEST_CODE_IMAGE_PLUGIN)
                }
            }
        }
        AppMethodBeat.o(80223)
    }

    /**
     * Copies only the picked path into a new AlbumItem and uploads it; errors and finish are
     * ignored, so a cancelled pick leaves the page unanswered.
     */
    private fun selectSinglePicture(aspectRatio: Float, singleUrl: Boolean?) {
        AppMethodBeat.i(80229)
        val config = LuxAlbumConfig.Builder()
            .crop(true)
            .compress(true)
            .showCamera(true)
            .aspectRatio(aspectRatio)
            .build()
        AlbumLauncher.pickOne(h5Context.getContext() as Activity, config)
            .start(object : VideoPickCallback<AlbumItem> {
                override fun onError(t: Throwable?) {
                }

                override fun onResult(result: AlbumItem?) {
                    AppMethodBeat.i(87432)
                    val temp = ArrayList<AlbumItem>()
                    val item = AlbumItem()
                    item.path = result?.path
                    temp.add(item)
                    onCropSuccess(temp, singleUrl)
                    AppMethodBeat.o(87432)
                }

                override fun onFinish() {

                }
            })
        AppMethodBeat.o(80229)
    }

    /**
     * Passes the picked list straight to onCropSuccess; a null result uploads nothing, and
     * multiple stays true, so the response uses the plural keys.
     */
    private fun selectMultiPicture(num: Int, aspectRatio: Float) {
        AppMethodBeat.i(80240)
        val config = LuxAlbumConfig.Builder()
            .crop(true)
            .compress(true)
            .showCamera(true)
            .aspectRatio(aspectRatio)
            .build()
        AlbumLauncher.pickMany(h5Context.getContext() as Activity, num, config)
            .start(object : VideoPickCallback<List<AlbumItem>> {
                override fun onError(t: Throwable?) {

                }

                override fun onResult(result: List<AlbumItem>?) {
                    AppMethodBeat.i(82546)
                    (result as ArrayList<AlbumItem>?)?.let {
                        onCropSuccess(it)
                    }
                    AppMethodBeat.o(82546)
                }

                override fun onFinish() {

                }
            })
        AppMethodBeat.o(80240)
    }

    /**
     * Without these registrations handleEvent would not receive the three actions.
     */
    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(80247)
        h5EventFilter.addAction(ACTION_PREVIEW_IMAGE)
        h5EventFilter.addAction(ACTION_UPLOAD_IMAGE)
        h5EventFilter.addAction(ACTION_PICK_AND_UPLOAD_IMAGE)
        AppMethodBeat.o(80247)
    }

    override fun onInitialize(h5Context: H5Context?) {
        AppMethodBeat.i(80253)
        super.onInitialize(h5Context)
        // Handles the AlbumBuilder result started in handleEvent.
        h5Context?.addListener(object : ActivityResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, result: Intent?) {
                AppMethodBeat.i(87377)
                // No event has been handled yet, so there is nothing to answer.
                if (h5BridgeContext == null) {
                    AppMethodBeat.o(87377)
                    return
                }
                if (requestCode == REQUEST_CODE_IMAGE_PLUGIN) {
                    // Only result code 121 with a non-null intent leads to an upload; any other
                    // result is ignored.
                    if (resultCode == 121) {
                        if (result != null) {
                            if (multiple) {
                                // The selection comes back as a bundle; it replaces the
                                // collection's contents, and the collection's list is uploaded.
                                val bundle = result.getBundleExtra("extra_result_bundle")
                                if (bundle != null) {
                                    val data = bundle.getParcelableArrayList<AlbumItem>("state_selection")
                                    val colType = bundle.getInt("state_collection_type", 0)
                                    mSelectedCollection.overwrite(data, colType)
                                    val selectPaths =
                                        mSelectedCollection.asList() as ArrayList<AlbumItem>
                                    onCropSuccess(selectPaths)
                                }
                            } else {
                                // In single mode the same key holds a string list; only its first
                                // entry is used, and a missing list gives an item with a null
                                // path.
                                var temp = result.getStringArrayListExtra("extra_result_bundle")?.get(0)
                                val selectPaths = ArrayList<AlbumItem>()
                                val item = AlbumItem()
                                item.path = temp
                                selectPaths.add(item)
                                onCropSuccess(selectPaths)
                            }
                        }
                    }
                }
                AppMethodBeat.o(87377)
            }
        })
        AppMethodBeat.o(80253)
    }

    /**
     * Starts one upload per item at once and counts successes in recordTime; the response goes out
     * when the count reaches the list size, e.g. with 3 items after the third success. A failure
     * only dismisses the dialog and shows a toast, and the count then never reaches the size, so
     * no response is sent.
     */
    private fun onCropSuccess(selectPaths: ArrayList<AlbumItem>, singleUrl: Boolean? = false) {
        AppMethodBeat.i(80279)
        val dataType = FileBizUtil.getBizType(businessType)
        loadingDialog = h5BridgeContext?.getContext()?.let {
            createLoadingDialog(it)
        }
        // Filled in completion order, so the three lists line up by index but may differ from
        // selection order.
        val succeedPics = ArrayList<String>()
        val fileKeys = ArrayList<String>()
        val extJsons = ArrayList<String>()
        var recordTime = 0
        for (item in selectPaths) {
            FileUploader.uploadFilePath(dataType, item.path)
                .compose(RxSchedulers.ioToMain())
                .subscribe(object : UploadResultCallback() {
                    override fun onSingleFileUploadFailure(result: UploadResult?) {
                        AppMethodBeat.i(74527)
                        loadingDialog?.dismiss()
                        "".showIconFontDefault()
                        AppMethodBeat.o(74527)
                    }

                    override fun onError(e: Throwable?) {
                        AppMethodBeat.i(74520)
                        loadingDialog?.dismiss()
                        "".showIconFontDefault()
                        AppMethodBeat.o(74520)
                    }

                    override fun onSingleFileUploadSuccess(result: UploadResult?) {
                        AppMethodBeat.i(74515)
                        recordTime += 1
                        // Null fields become empty strings so each list keeps one entry per
                        // success.
                        succeedPics.add(result?.url ?: "")
                        fileKeys.add(result?.fileKey ?: "")
                        extJsons.add(result?.extJson ?: "")
                        if (recordTime == selectPaths.size) {
                            loadingDialog?.dismiss()
                            "".showIconFontDefault()
                            val jsonObject = JSONObject()
                            // Multiple mode answers with three parallel arrays.
                            if (multiple) {
                                jsonObject.put("urls", succeedPics)
                                jsonObject.put("fileKeys", fileKeys)
                                jsonObject.put("extJsons", extJsons)
                            } else {
                                // From the permission route "url" is the last upload's URL;
                                // otherwise it is the whole list of URLs.
                                if (true == singleUrl) {
                                    jsonObject.put("url", result?.url)
                                } else {
                                    jsonObject.put("url", succeedPics)
                                }
                                jsonObject.put("fileKey", result?.fileKey)
                                jsonObject.put("", result?.extJson)
                            }
                            h5BridgeContext?.sendBridgeResult(h5Event, ResponseData(0, "", jsonObject))
                            loadingDialog?.dismiss()
                        }
                        AppMethodBeat.o(74515)
                    }
                })
        }
        AppMethodBeat.o(80279)
    }

    companion object {
        const val ACTION_UPLOAD_IMAGE = "image_uploadImage"
        const val ACTION_PREVIEW_IMAGE = "image_previewImage"
        const val ACTION_PICK_AND_UPLOAD_IMAGE = "image_pickAndUploadImage"
        /**
         * Must match the check in the activity-result listener.
         */
        const val REQUEST_CODE_IMAGE_PLUGIN = 3031
    }
}
