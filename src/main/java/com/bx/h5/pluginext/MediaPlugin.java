/*
 * Lets the page pick one image or record a voice clip, uploads the file, and returns its key and
 * URL. handleEvent stores the bridge context and event in fields, asks for the storage or
 * microphone permission, and on grant opens the album picker or the record dialog. Their callbacks
 * pass the file path to the upload service, and the upload callback replies through the stored
 * fields. Refused permissions, cancelled picks and failed uploads send no reply to the page;
 * failures only show a toast.
 */
package com.bx.h5.pluginext;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.core.ui.ProgressDialogTransformer;
import com.bx.core.ui.VoiceRecordDialog;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.plugin.BasePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.luxalbum.helper.AlbumLauncher;
import com.velvatra.android.luxalbum.helper.AlbumCallbacks;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.fileupload.FileUploader;
import com.velvatra.fileupload.UploadResultCallback;
import com.velvatra.fileupload.repository.model.UploadResult;

import app.device.info.NumberParser;
import app.toast.LuxToast;
import permission.request.PermissionRequester;

public class MediaPlugin extends BasePlugin {

    /**
     * Both fields are overwritten by every event, so an upload that finishes late answers
     * whichever call came last.
     */
    private H5BridgeContext h5BridgeContext;
    private H5Event h5Event;

    @Override
    public void onPrepare(ActionRegistry actionRegistry) {
        actionRegistry.addAction("openImageMemos");
        actionRegistry.addAction("openAudioMemos");
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        String action = event.getAction();
        JSONObject params = event.getParams();
        this.h5BridgeContext = bridgeContext;
        this.h5Event = event;

        if (TextUtils.equals(action, "openImageMemos")) {
            PermissionRequester.INSTANCE.requestStorage(h5Context.getActivity(), "h5", permission -> {
                // The callback's Boolean is checked for null, and only an explicit true opens the
                // picker; a refusal leaves the call unanswered.
                if (permission != null && permission) {
                    selectSinglePicture();
                }
                return null;
            });
        } else if (TextUtils.equals(action, "openAudioMemos")) {
            // With no params the limit is "15". With params but no MAX_TIME the value is null, and
            // showRecordDialog then opens the dialog without a set duration.
            String duration = params != null ? params.getString("MAX_TIME") : "15";

            recordAudio(duration);
        }
    }


    private void recordAudio(String duration) {
        //语音权限申请
        PermissionRequester.INSTANCE.requestRecordAudio(h5Context.getActivity(), "h5", permission -> {
            if (permission != null && permission) {
                showRecordDialog(duration);
            }
            return null;
        });
    }

    private void showRecordDialog(String duration) {
        VoiceRecordDialog dialog;

        // A null or empty duration uses the dialog's default; otherwise the text is parsed, so
        // "30" becomes 30 and leads to newInstanceWithDuration(30).
        if (TextUtils.isEmpty(duration)) {
            dialog = VoiceRecordDialog.newInstance();
        } else {
            int maxDuration = NumberParser.parseInt(duration);
            dialog = VoiceRecordDialog.newInstanceWithDuration(maxDuration);
        }

        dialog.setListener(new VoiceRecordDialog.RecordListener() {
            @Override
            public void onSubmitted(String savedPath, int duration) {
                // The recording's saved path is uploaded. An error, a failure or a result not
                // marked successful only shows a toast, while success replies to the stored event
                // with the file's key and url.
                FileUploader.uploadFilePathWithRegion("bxUser", savedPath)
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new UploadResultCallback() {
                            @Override
                            public void onError(Throwable error) {
                                LuxToast.showIconFontDefault("音频上传失败");
                            }

                            @Override
                            public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                                if (uploadResult == null || !uploadResult.isSuccess) {
                                    LuxToast.showIconFontDefault("音频上传失败");
                                    return;
                                }
                                JSONObject result = new JSONObject();
                                result.put("key", uploadResult.fileKey);
                                result.put("url", uploadResult.url);
                                h5BridgeContext.sendBridgeResult(h5Event, result);
                                LuxToast.showIconFontDefault("音频上传成功");
                            }

                            @Override
                            public void onSingleFileUploadFailure(UploadResult uploadResult) {
                                LuxToast.showIconFontDefault("音频上传失败");
                            }
                        });
            }

            @Override
            public void onDismissed() {
            }
        });
        dialog.show(h5Context.getActivity().getSupportFragmentManager());
    }

    private void selectSinglePicture() {
        // The picker allows a single item, offers the camera, and crops the image before returning
        // it.
        LuxAlbumConfig config = new LuxAlbumConfig.Builder()
                .singleSelect(true)
                .showCamera(true)
                .crop(true)
                .build();

        AlbumLauncher.pickOne(h5Context.getActivity(), config)
                .start(new AlbumCallbacks.VideoPickCallback() {
                    @Override
                    public void onResult(Object obj) {
                        // The result object is cast to AlbumItem and its path is uploaded. The
                        // error and finish callbacks do nothing, so a cancelled pick sends no
                        // reply.
                        handleSelectedAlbumItem((AlbumItem) obj);
                    }

                    public void handleSelectedAlbumItem(AlbumItem albumItem) {
                        uploadPicture(albumItem.path);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void uploadPicture(String path) {
        // Unlike audio, an image goes through the bucket variant of the uploader and a
        // ProgressDialogTransformer built on the activity; the reply carries the same key and url
        // fields.
        FileUploader.uploadFilePathWithBucket("bxUser", path)
                .compose(new ProgressDialogTransformer(h5Context.getActivity()))
                .compose(RxSchedulers.ioToMain())
                .subscribe(new UploadResultCallback() {
                    @Override
                    public void onError(Throwable error) {
                        LuxToast.showIconFontDefault("上传失败");
                    }

                    @Override
                    public void onSingleFileUploadSuccess(UploadResult result) {
                        // Only a non-null, successful result replies; every other outcome shows
                        // the failure toast.
                        if (result != null && result.isSuccess) {
                            JSONObject json = new JSONObject();
                            json.put("key", result.fileKey);
                            json.put("url", result.url);
                            h5BridgeContext.sendBridgeResult(h5Event, json);
                            LuxToast.showIconFontDefault("上传成功");
                        } else {
                            LuxToast.showIconFontDefault("上传失败");
                        }
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult results) {
                        LuxToast.showIconFontDefault("上传失败");
                    }
                });
    }
}
