/*
 * Lets a web page pick a video from the album and upload it, then sends the uploaded file's
 * details back over the bridge. handleEvent stores the bridge context and event and reads the
 * duration limits and business type into fields. It then opens either the permission-gated picker
 * in selectSingleVideo or an album activity started for result. Both paths end in the same length
 * check: one in the result listener added in onInitialize, one in the picker callback. A clip that
 * passes goes to upload, which reads the stored context and event, so handleEvent must run first.
 */
package com.velvatra.android.h5container.plugin.video

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.RxSchedulers
import com.velvatra.android.h5container.core.ActionRegistry
import com.velvatra.android.h5container.core.ActivityResultListener
import com.velvatra.android.h5container.core.H5Context
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.plugin.BasePlugin
import com.velvatra.android.h5container.util.FileBizUtil
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData
import com.velvatra.android.luxalbum.helper.AlbumBuilder
import com.velvatra.android.luxalbum.helper.AlbumLauncher
import com.velvatra.android.luxalbum.helper.AlbumCallbacks
import com.velvatra.android.luxalbum.helper.LuxAlbumVideoConfig
import com.velvatra.android.luxalbum.helper.MimeType
import com.velvatra.android.luxalbum.video.VideoItem
import com.velvatra.fileupload.FileUploader
import com.velvatra.fileupload.UploadResultCallback
import com.velvatra.fileupload.repository.model.UploadResult
import permission.request.PermissionRequester
import toast.createLoadingDialogWithMessage
import toast.showIconFont

class VideoPlugin : BasePlugin() {
    companion object {
        /**
         * Matched in the result listener to tell this plugin's album result apart from other
         * activity results delivered to the same context.
         */
        const val REQUEST_CODE_VIDEO_PLUGIN = 3032
        /**
         * Registered in onPrepare; this is the only action handleEvent acts on.
         */
        const val ACTION_PICK_AND_UPLOAD_VIDEO = "video_pickAndUploadVideo"
    }

    /**
     * Set on every handleEvent call and read later in upload's success callback, so a newer event
     * becomes the target of any reply still pending.
     */
    private var h5BridgeContext: H5BridgeContext? = null
    private var h5Event: H5Event? = null
    /**
     * Limits in seconds, reset to these defaults in handleEvent when the page sends zero or less.
     * The length checks compare maxSeconds*1000 with clip end minus start.
     */
    private var maxSeconds = 600
    private var minSeconds = 10
    private var capture = true
    private var businessType = 0
    /**
     * Kept in a field so whichever upload callback fires can dismiss it.
     */
    private var loadingDialog: Dialog? = null

    override fun onInitialize(context: H5Context?) {
        AppMethodBeat.i(73104);
        super.onInitialize(context)
        context?.addListener(object : ActivityResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                AppMethodBeat.i(78932);
                // Only result code 122 with non-null data continues; any other result is ignored.
                if (requestCode == REQUEST_CODE_VIDEO_PLUGIN && resultCode == 122 && data != null) {
                    val videoPath = data.getStringExtra("videoUrl").orEmpty()
                    val start = data.getIntExtra("start", 0)
                    val end = data.getIntExtra("end", 0)
                    // Both branches reject any clip longer than the limit and differ only in
                    // whether the limit is above ten seconds. Example: with maxSeconds 60, start
                    // 5000 and end 70000 give 65000 > 60000, so a toast shows and nothing uploads;
                    // with end 60000 the difference is 55000 and the upload goes ahead.
                    if (maxSeconds * 1000 < end - start && maxSeconds * 1000 > 10 * 1000) {
                        showIconFont("" + maxSeconds + "")
                        AppMethodBeat.o(78932);
                        return
                    } else if (maxSeconds * 1000 < end - start && maxSeconds * 1000 <= 10 * 1000) {
                        showIconFont("" + maxSeconds + "")
                        AppMethodBeat.o(78932);
                        return
                    }
                    upload(videoPath)
                }
                AppMethodBeat.o(78932);
            }

        })
        AppMethodBeat.o(73104);
    }

    fun upload(filePath: String) {
        AppMethodBeat.i(73125);
        // Created before the upload starts. ioToMain runs the upload off the main thread and
        // delivers the callbacks on it, so the dialog is dismissed there.
        loadingDialog = h5BridgeContext?.context?.createLoadingDialogWithMessage()
        // The bucket name is derived from the businessType read in handleEvent.
        FileUploader.uploadFilePathWithBucket(FileBizUtil.getBizName(businessType), filePath)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(object : UploadResultCallback() {
                    override fun onSingleFileUploadSuccess(result: UploadResult?) {
                        AppMethodBeat.i(77302);
                        loadingDialog?.dismiss()
                        showIconFont("")
                        // Only this success path answers the page, with code 0 and the result's
                        // url, fileKey and extJson; a null result puts null values into the
                        // object.
                        val data = ResponseData(0, "", JSONObject().apply {
                            put("url", result?.url)
                            put("fileKey", result?.fileKey)
                            put("", result?.extJson)
                        })
                        h5BridgeContext?.sendBridgeResult(h5Event, data)
                        AppMethodBeat.o(77302);
                    }

                    // Errors and upload failures only dismiss the dialog and show a toast; no
                    // bridge result is sent.
                    override fun onError(t: Throwable) {
                        AppMethodBeat.i(77312);
                        loadingDialog?.dismiss()
                        showIconFont("")
                        AppMethodBeat.o(77312);
                    }

                    override fun onSingleFileUploadFailure(result: UploadResult?) {
                        AppMethodBeat.i(77322);
                        loadingDialog?.dismiss()
                        showIconFont("")
                        AppMethodBeat.o(77322);
                    }
                })
        AppMethodBeat.o(73125);
    }

    override fun handleEvent(bridgeContext: H5BridgeContext, event: H5Event?) {
        AppMethodBeat.i(73207);
        // Stored before the action is checked, so an event with any other action also replaces the
        // reply target.
        h5BridgeContext = bridgeContext
        h5Event = event
        when (event?.action) {
            ACTION_PICK_AND_UPLOAD_VIDEO -> {
                // fastjson's getIntValue returns 0 for a missing key, so an absent maxSeconds
                // becomes 0 and the check below turns it into 600. The elvis defaults apply only
                // when params itself is null.
                businessType = event?.params?.getIntValue("businessType") ?: 0
                maxSeconds = event?.params?.getIntValue("maxSeconds") ?: 600
                minSeconds = event?.params?.getIntValue("minSeconds") ?: 10
                capture = event?.params?.getBooleanValue("capture") ?: true
                // A missing key makes getBoolean return null and therefore false, which selects
                // the album activity path.
                val fromDoric: Boolean = event?.params?.getBoolean("fromBriralio") ?: false

                if (maxSeconds <= 0) {
                    maxSeconds = 600
                }
                if (minSeconds <= 0) {
                    minSeconds = 10
                }

                // This path waits for storage permission; if it is not granted, no picker opens.
                if (fromDoric) {
                    PermissionRequester.requestStorage(h5Context.activity, "") { granted: Boolean? ->
                        if (granted == true) {
                            selectSingleVideo(capture)
                        }
                    }
                } else {
                    // The cast requires the bridge context to be an Activity. The chosen video
                    // comes back through the listener from onInitialize, tagged with
                    // REQUEST_CODE_VIDEO_PLUGIN.
                    AlbumBuilder.from(bridgeContext.context as Activity)
                            .choose(MimeType.ofVideo(), true)
                            .setUseCamera(true)
                            .setCropEnabled(true)
                            .setSpanCount(4)
                            .setUseCamera(capture)
                            .setSelectMinDuration(minSeconds)
                            .setCropMaxDuration(10)
                            .startForResult(REQUEST_CODE_VIDEO_PLUGIN)
                }
            }
        }
        AppMethodBeat.o(73207);
    }

    /**
     * Launches the picker with the stored limits, using minSeconds as both the minimum length and
     * the minimum clip length; the picked item arrives in onResult.
     */
    private fun selectSingleVideo(capture: Boolean) {
        AppMethodBeat.i(73222);
        val config = LuxAlbumVideoConfig.LuxAlbumVideoConfigBuilder()
                .setCapture(capture)
                .setMinSeconds(minSeconds)
                .setMinClipSeconds(minSeconds)
                .setMaxSeconds(maxSeconds)
                .build()
        AlbumLauncher.pickVideo(h5Context.activity, config)
                .start(object : AlbumCallbacks.VideoPickCallback<VideoItem> {

                    fun onItemSelected(item: VideoItem?) {
                        AppMethodBeat.i(82630);
                        val videoPath = item?.path.orEmpty()
                        val start = item?.start ?: 0
                        val end = item?.end ?: 0
                        // Same rule as the activity result path: a clip whose end minus start
                        // exceeds maxSeconds*1000 is rejected with a toast. A null item or a
                        // missing start or end counts as 0.
                        if (maxSeconds * 1000 < end - start && maxSeconds * 1000 > 10 * 1000) {
                            showIconFont("" + maxSeconds + "")
                            AppMethodBeat.o(82630);
                            return
                        } else if (maxSeconds * 1000 < end - start && maxSeconds * 1000 <= 10 * 1000) {
                            showIconFont("" + maxSeconds + "")
                            AppMethodBeat.o(82630);
                            return
                        }
                        upload(videoPath)
                        AppMethodBeat.o(82630);
                    }

                    // The picker's error and finish callbacks take no action.
                    override fun onError(t: Throwable?) {
                    }

                    override fun onResult(result: VideoItem?) {
                        AppMethodBeat.i(82633);
                        // Routes the picked item through the length check before any upload.
                        onItemSelected(result)
                        AppMethodBeat.o(82633);
                    }

                    override fun onFinish() {
                    }

                })
        AppMethodBeat.o(73222);
    }

    override fun onPrepare(h5EventFilter: ActionRegistry) {
        AppMethodBeat.i(73224);
        // Registering the action here is what routes matching events to handleEvent.
        h5EventFilter.addAction(ACTION_PICK_AND_UPLOAD_VIDEO)
        AppMethodBeat.o(73224);
    }
}
