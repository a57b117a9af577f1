/*
 * Runs audio-recording commands from an H5 page. handleAction parses the JSON params into
 * GetYppRecordDataModel and dispatches on actionType to start, stop, stop-and-export, toggle pause
 * or upload. The AudioController is created lazily on the first action and dropped by release, and
 * every helper returns early while it is null. Starting asks for the record-audio permission
 * through PermissionRequester. Uploading sends the controller's file to a bucket chosen from
 * contentType. On success it reports the URL to the bridge event, when bridge and event are
 * non-null, and to the result callback.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.util.MediaStoreHelper;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.fileupload.FileUploader;
import com.velvatra.fileupload.UploadResultCallback;
import com.velvatra.fileupload.repository.model.UploadResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import permission.request.PermissionRequester;
import resources.AppResources;
import app.toast.LuxToast;
import com.velvatra.lux.utils.ColorUtils;
import app.device.info.JsonUtils;

public class AudioRecordHandler {

    private Activity activity;
    private AudioController audioController;
    /**
     * Invoked on upload success with an empty first argument and the uploaded URL as the second.
     */
    private Function2<? super String, ? super String, Unit> resultCallback;
    private H5BridgeContext bridge;
    private H5Event event;
    /**
     * Selects the upload bucket. Left unset it is 0, which maps to "bxContent".
     */
    private int contentType;

    public AudioRecordHandler(Activity activity) {
        this.activity = activity;
    }


    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * 给外部设置回调的
     */
    public void setResultCallback(Function2<? super String, ? super String, Unit> cb) {
        this.resultCallback = cb;
    }


    public void handleAction(JSONObject params) {
        if (audioController == null) {
            // Created on first use, and again after release has cleared it.
            audioController = new AudioController(this.activity);
        }
        // Params may be null. A null model or a missing actionType makes the call a no-op, and an
        // unknown actionType matches no case.
        GetYppRecordDataModel model = JsonUtils.fromJson(params == null ? null : params.toJSONString(), GetYppRecordDataModel.class);
        if (model == null || model.actionType == null)
            return;
        switch (model.actionType) {
            case GetYppRecordDataModel.TYPE_RECORD_START:
                startRecord();
                break;
            case GetYppRecordDataModel.TYPE_RECORD_FINISH:
                stopRecord();
                break;
            // Stops recording, then inserts the recorded file into the media store.
            case GetYppRecordDataModel.TYPE_RECORD_RESTART:
                stopRecord();
                exportRecord();
                break;
            case GetYppRecordDataModel.TYPE_RECORD_TOGGLE_PAUSE:
                togglePause();
                break;
            case GetYppRecordDataModel.TYPE_RECORD_UPLOAD:
                String audioPath = audioController.getRecordFilePath();
                // Uploads only when the controller reports a non-empty file path.
                if (!TextUtils.isEmpty(audioPath)) {
                    uploadAudio(audioPath);
                }
                break;
        }
    }

    private void startRecord() {
        if (audioController == null)
            return;
        // A recording already in progress is reset before a new one starts.
        if (audioController.isRecording()){
            audioController.reset();
        }

        // Checked before asking for permission, since the request needs a live activity.
        if (activity == null || activity.isFinishing()){
            return;
        }

        PermissionRequester.INSTANCE.requestRecordAudio(this.activity, "h5", new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean aBoolean) {
               handleResult(aBoolean);
               return null;
            }

            private Unit handleResult(Boolean aBoolean) {

                if (aBoolean) {

                    // Checked again because release may clear the controller while the permission
                    // prompt is open.
                    if (audioController != null) {
                        audioController.startRecord();
                    }
                } else {
                    // When permission is denied, shows the localized denial message instead of
                    // recording.
                    LuxToast.showIconFontDefault(ColorUtils.getString(AppResources.Strings.recordAudioDenied));
                }

                return null;
            }
        });
    }

    private void stopRecord() {
        if (audioController == null)
            return;
        audioController.stopRecord();
    }

    private void togglePause() {
        if (audioController == null)
            return;
        audioController.togglePause();
    }

    public void exportRecord() {
        if (audioController == null)
            return;
        // Passes the controller's current file path to the media store insert.
        MediaStoreHelper.insertAudio(audioController.getRecordFilePath());
    }

    protected void uploadAudio(String pathUrl) {
        // The bucket comes from contentType as it is at call time.
        FileUploader.uploadFilePathWithRegion(getBucketName(this.contentType), pathUrl)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new UploadResultCallback() {
                    @Override
                    public void onError(Throwable e) {
                        // Any stream error only shows a failure toast; no callback or bridge
                        // result is sent.
                        LuxToast.showIconFontDefault("音频上传失败");
                    }

                    @Override
                    public void onSingleFileUploadSuccess(UploadResult result) {
                        LuxToast.showIconFontDefault("音频上传成功");
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("url", result.url);
                        if (bridge != null && event != null){
                            // Sends a JSON object with the single key "url" back as the result of
                            // the stored event.
                            bridge.sendBridgeResult(event,jsonObject);
                        }
                        if (resultCallback != null) {
                            resultCallback.invoke("", result.url);
                        }
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult result) {
                        // A per-file failure is handled like a stream error: toast only.
                        LuxToast.showIconFontDefault("音频上传失败");
                    }
                });
    }

    /**
     * Stops any recording and drops the controller and callback. A later handleAction builds a
     * fresh controller.
     */
    public void release() {
        if (audioController != null) {
            audioController.stopRecord();
            audioController = null;
        }
        if (resultCallback != null) {
            resultCallback = null;
        }
    }


    /**
     * Maps contentType to a bucket name. Example: 4 gives "xxqLive". 1 and any unlisted value fall
     * back to "bxUser".
     */
    private static String getBucketName(int contentType) {
        String bucketName = "bxUser";
        switch (contentType) {
            case 0:
                bucketName = "bxContent";
                break;
            case 2:
                bucketName = "xxqContent";
                break;
            case 3:
                bucketName = "xxqUser";
                break;
            case 4:
                bucketName = "xxqLive";
                break;
            case 5:
                bucketName = "yuerUser";
                break;
            case 6:
                bucketName = "yuerContent";
                break;
            default:
        }
        return bucketName;
    }
}
