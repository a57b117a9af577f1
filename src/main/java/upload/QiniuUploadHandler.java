/*
 * Uploads local paths, content URIs or a byte array to Qiniu storage through the SDK's
 * UploadManager, and reports each item to an UploadCallback. Lists are copied and uploaded one
 * item at a time. Each upload's completion handler reports success or failure, then re-enters the
 * list method for the next item. A list ends with onComplete once it is empty or the emitter is
 * cancelled. Each item takes its mime type and suffix from the head of fileExtInfos, and its key
 * and URL from the head of preBeanContainer.fileInfo. Both heads are removed as they are used, so
 * entries pair with items by position.
 */
package upload;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.SystemClock;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.QiniuResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import io.reactivex.FlowableEmitter;
import uploadutil.UploadReporter;
import app.device.info.CollectionUtils;
import app.device.info.NumberParser;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class QiniuUploadHandler implements UploadHandler {
    private static final Type resultType;
    private static final Gson gson;
    /**
     * One mutable list shared by every upload method of an instance, consumed head-first with one
     * entry per uploaded item.
     */
    private List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos;

    static {
        // The anonymous TypeToken subclass captures QiniuResult as a reflective Type for Gson; the
        // single static Gson both parses upload responses and serializes ResponseInfo for failure
        // records.
        resultType = new TypeToken<QiniuResult>() {
        }.getType();
        gson = new Gson();
    }

    @Override
    public void setFileExtInfos(List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfoList) {
        // Keeps the caller's list itself, not a copy; the upload methods remove entries from it,
        // so the caller's list shrinks as items are uploaded.
        fileExtInfos = fileExtInfoList;
    }

    @Override
    public void uploadFiles(String businessType, UploadPreModel preBeanContainer, int fileType, List<String> fileList, UploadCallback callback, FlowableEmitter<UploadResult> resultListeners) {
        if (!CollectionUtils.isEmpty(fileList)) {
            // Copying into a CopyOnWriteArrayList lets the chain remove items as it goes without
            // touching the caller's list; the same copy is passed through every recursive step.
            CopyOnWriteArrayList<String> newFiles = new CopyOnWriteArrayList<>(fileList);
            uploadFileList(businessType, preBeanContainer, fileType, new UploadManager(), newFiles, callback, resultListeners);
        } else if (callback != null) {
            IllegalArgumentException exception = new IllegalArgumentException("QiniuUploadHandler: 文件List为空");
            notifyError(exception, callback);
            UploadReporter.reportError(businessType, "文件不可用", "七牛云， 文件List为空");
        }
    }

    @Override
    public void uploadBytes(String businessType, UploadPreModel preBeanContainer, int fileType, byte[] buffer, UploadCallback callback, FlowableEmitter<UploadResult> resultListeners) {
        // normalResult is reused for every progress tick, while successResult and failureResult
        // are handed to onSuccess and onFailure respectively.
        UploadResult normalResult = new UploadResult();
        UploadResult successResult = new UploadResult();
        UploadResult failureResult = new UploadResult();

        String mimetype = null;
        String suffix = "";
        if (CollectionUtils.isValidIndex(fileExtInfos, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo extInfo = fileExtInfos.remove(0);
            mimetype = extInfo.mimeType;
            suffix = extInfo.suffix;
        }

        FileInfo fileInfo = CollectionUtils.isValidIndex(preBeanContainer.fileInfo, 0) ? preBeanContainer.fileInfo.remove(0) : null;
        FileInfo qiniuInfo = prepareFileInfo(fileInfo, preBeanContainer, fileType, suffix);

        // localPath is empty for byte uploads, since there is no source path.
        fillResults(preBeanContainer, fileType, "", qiniuInfo, businessType, normalResult, successResult, failureResult);

        // Ext info and fileInfo are consumed before this check, so a null buffer still uses up one
        // entry of fileExtInfos and one of preBeanContainer.fileInfo.
        if (buffer == null) {
            // Marked as failing before upload with code 102; byte uploads never call onComplete,
            // neither here nor after the SDK reports back.
            markFailure(failureResult, 102, buildErrorMessage("字节数组为空"), true, null, callback);
            return;
        }

        try {
            // nextTask is null, so the completion handler reports only this single upload and
            // starts nothing after it.
            new UploadManager().put(buffer,
                    qiniuInfo != null ? qiniuInfo.fileKey : "", preBeanContainer.unifyToken,
                    createCompletionHandler(successResult, failureResult, 102, callback, qiniuInfo, null),
                    createUploadOptions(mimetype, normalResult, resultListeners, callback));
        } catch (Exception e) {
            // A synchronous throw from put is delivered as onError, not as onFailure.
            e.printStackTrace();
            notifyError(e, callback);
        }
    }

    @Override
    public void uploadUris(String businessType, UploadPreModel preBeanContainer, int fileType, List<Uri> fileList, UploadCallback callback, FlowableEmitter<UploadResult> resultListeners) {
        if (!CollectionUtils.isEmpty(fileList)) {
            CopyOnWriteArrayList<Uri> newFiles = new CopyOnWriteArrayList<>(fileList);
            uploadUriList(businessType, preBeanContainer, fileType, new UploadManager(), newFiles, callback, resultListeners);
        } else if (callback != null) {
            IllegalArgumentException exception = new IllegalArgumentException("QiniuUploadHandler: 文件List为空");
            notifyError(exception, callback);
            UploadReporter.reportError(businessType, "文件不可用", "七牛云， 文件List为空");
        }
    }

    /**
     * Removes the head URI and uploads it, then the completion handler calls back in for the rest.
     * Ends with onComplete once the list is empty or resultListeners.isCancelled() returns true.
     */
    private void uploadUriList(String businessType, UploadPreModel preBeanContainer, int fileType, UploadManager manager, CopyOnWriteArrayList<Uri> fileList, UploadCallback callback, FlowableEmitter<UploadResult> resultListeners) {
        // Cancellation is checked here, between items, in addition to the in-flight signal passed
        // through UploadOptions.
        if (fileList.size() == 0 || resultListeners.isCancelled()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        UploadResult normalResult = new UploadResult();
        UploadResult successResult = new UploadResult();
        UploadResult failureResult = new UploadResult();

        // The head is removed before any check, so every pass shrinks the list by one and the
        // chain always ends.
        Uri uri = fileList.remove(0);

        String mimetype = null;
        String suffix = "";
        if (CollectionUtils.isValidIndex(fileExtInfos, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo extInfo = fileExtInfos.remove(0);
            mimetype = extInfo.mimeType;
            suffix = extInfo.suffix;
        }

        FileInfo fileInfo = CollectionUtils.isValidIndex(preBeanContainer.fileInfo, 0) ? preBeanContainer.fileInfo.remove(0) : null;
        FileInfo qiniuInfo = prepareFileInfo(fileInfo, preBeanContainer, fileType, suffix);

        fillResults(preBeanContainer, fileType, "", qiniuInfo, businessType, normalResult, successResult, failureResult);

        // uri2String is set on all three results so any outcome can be matched back to its URI;
        // localPath stays empty for URIs.
        if (uri != null) {
            normalResult.uri2String = uri.toString();
            successResult.uri2String = uri.toString();
            failureResult.uri2String = uri.toString();
        }

        if (uri == null) {
            int errorCode = 102;
            String errorMsg = buildErrorMessage("failureCode:" + errorCode + " ,文件不可用");
            markFailure(failureResult, errorCode, errorMsg, true, null, callback);
            // A null URI continues on the same call stack rather than from a completion callback,
            // so a run of null URIs recurses once per entry.
            continueUploadUris(businessType, preBeanContainer, fileType, manager, fileList, callback, resultListeners);
            return;
        }

        try {
            ContentResolver resolver = EnvironmentService.getInstance().getContext().getContentResolver();
            // The completion lambda carries the same manager and list copy, so the next call
            // continues this list rather than starting a new one.
            manager.put(uri,
                    resolver, qiniuInfo != null ? qiniuInfo.fileKey : "", preBeanContainer.unifyToken,
                    createCompletionHandler(successResult, failureResult, 102, callback, qiniuInfo,
                            () -> QiniuUploadHandler.this.continueUploadUris(businessType, preBeanContainer, fileType, manager, fileList, callback, resultListeners)),
                    createUploadOptions(mimetype, normalResult, resultListeners, callback));
        } catch (Exception e) {
            // If put throws, onError is sent and no next item is started from here, so onComplete
            // is not reached for this list.
            e.printStackTrace();
            notifyError(e, callback);
        }
    }

    /**
     * Re-enters uploadUriList with the shared list copy; called from the completion handler and
     * from the null-URI branch.
     */
    private void continueUploadUris(String businessType, UploadPreModel preBeanContainer, int fileType, UploadManager manager, CopyOnWriteArrayList fileList, UploadCallback callback, FlowableEmitter resultListeners) {
        uploadUriList(businessType, preBeanContainer, fileType, manager, fileList, callback, resultListeners);
    }

    private void uploadFileList(String businessType, UploadPreModel preBeanContainer, int fileType, UploadManager manager, CopyOnWriteArrayList<String> fileList, UploadCallback callback, FlowableEmitter<UploadResult> resultListeners) {
        if (fileList.size() == 0 || resultListeners.isCancelled()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        UploadResult normalResult = new UploadResult();
        UploadResult successResult = new UploadResult();
        UploadResult failureResult = new UploadResult();

        String itemPath = fileList.remove(0);

        // Unlike the URI and byte paths, the default mime type here is the empty string rather
        // than null.
        String mimetype = "";
        String suffix = "";
        if (CollectionUtils.isValidIndex(fileExtInfos, 0)) {
            UploadRequestBean.UploadRequestFileExtInfo extInfo = fileExtInfos.remove(0);
            mimetype = extInfo.mimeType;
            suffix = extInfo.suffix;
        }

        FileInfo fileInfo = CollectionUtils.isValidIndex(preBeanContainer.fileInfo, 0) ? preBeanContainer.fileInfo.remove(0) : null;
        FileInfo qiniuInfo = prepareFileInfo(fileInfo, preBeanContainer, fileType, suffix);

        fillResults(preBeanContainer, fileType, itemPath, qiniuInfo, businessType, normalResult, successResult, failureResult);

        // checkFile returns 0 for a usable path; any other value becomes the failure code, the
        // item fails before upload, and the chain moves to the next path.
        int errorCode = UploadReporter.checkFile(itemPath);
        if (errorCode != 0) {
            String errorMsg = buildErrorMessage("failureCode:" + errorCode + " ,文件不可用");
            markFailure(failureResult, errorCode, errorMsg, true, null, callback);
            continueUploadFiles(businessType, preBeanContainer, fileType, manager, fileList, callback, resultListeners);
            return;
        }

        try {
            // errorCode is necessarily 0 here, so an SDK-side failure for a path is recorded with
            // failureCode 0, whereas URI and byte uploads use 102.
            manager.put(itemPath,
                    qiniuInfo != null ? qiniuInfo.fileKey : "", preBeanContainer.unifyToken,
                    createCompletionHandler(successResult, failureResult, errorCode, callback, qiniuInfo,
                            () -> QiniuUploadHandler.this.continueUploadFiles(businessType, preBeanContainer, fileType, manager, fileList, callback, resultListeners)),
                    createUploadOptions(mimetype, normalResult, resultListeners, callback));
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(e, callback);
        }
    }

    private void continueUploadFiles(String businessType, UploadPreModel preBeanContainer, int fileType, UploadManager manager, CopyOnWriteArrayList fileList, UploadCallback callback, FlowableEmitter resultListeners) {
        uploadFileList(businessType, preBeanContainer, fileType, manager, fileList, callback, resultListeners);
    }

    /**
     * Binds one item's own result objects, qiniuInfo and continuation into the SDK callback, so
     * concurrent-looking callbacks never share result state across items.
     */
    private UpCompletionHandler createCompletionHandler(UploadResult successResult, UploadResult failureResult, int errorCode, UploadCallback callback, FileInfo qiniuInfo, Runnable nextTask) {
        return (String key, ResponseInfo rspInfo, JSONObject response) -> QiniuUploadHandler.this.onQiniuComplete(failureResult, errorCode, callback, successResult, qiniuInfo, nextTask, key, rspInfo, response);
    }

    private void onQiniuComplete(UploadResult failureResult,
                                 int errorCode,
                                 UploadCallback callback,
                                 UploadResult successResult,
                                 FileInfo qiniuInfo,
                                 Runnable nextTask,
                                 String key,
                                 ResponseInfo info,
                                 JSONObject response) {
        // A null ResponseInfo counts as a failure after upload started (uploadBeforeError false)
        // and carries no record model.
        if (info == null) {
            String failureMessage = buildErrorMessage("七牛上传失败，info==null");
            markFailure(failureResult, errorCode, failureMessage, false, null, callback);
        } else {
            String responseStr = response == null ? "" : response.toString();
            // The body is parsed whether or not the upload succeeded but used only on success; a
            // null response becomes the empty string, which Gson parses to null, and
            // applyQiniuResult skips a null result.
            QiniuResult qiniuResult = gson.fromJson(responseStr, resultType);

            if (info.isOK()) {
                applyQiniuResult(successResult, qiniuResult, callback, qiniuInfo);
            } else {
                String errorMsg = "info.isOK() is false ==> " + info.error;
                markFailure(failureResult, errorCode, errorMsg, false, info, callback);
            }
        }

        // The next item starts only after onSuccess or onFailure for this one has returned, which
        // keeps callbacks in list order.
        if (nextTask != null) {
            nextTask.run();
        }
    }

    /**
     * No custom params and no CRC check. resultListeners::isCancelled is passed as the SDK's cancellation
     * signal and is polled during the upload.
     */
    private UploadOptions createUploadOptions(String mimetype, UploadResult normalResult, FlowableEmitter<UploadResult> resultListeners, UploadCallback callback) {
        return new UploadOptions(
                null,
                mimetype,
                false,
                (String k, double percent) -> reportProgress(normalResult, callback, k, percent),
                resultListeners::isCancelled);
    }

    /**
     * normalResult is updated on every tick, but the callback sees only percent in (0, 1]: 0.0 is
     * stored and not forwarded, while 0.4 and 1.0 are forwarded.
     */
    private static void reportProgress(UploadResult normalResult, UploadCallback callback, String k, double percent) {
        normalResult.isUploading = true;
        normalResult.percent = percent;

        if (callback != null && percent > 0 && percent <= 1) {
            callback.onProgress(normalResult);
        }
    }

    /**
     * Stamps the fields common to every outcome onto all given results; uploadDate is
     * elapsedRealtime, time since boot rather than wall-clock time, so it is comparable only
     * within one boot.
     */
    private void fillResults(UploadPreModel preBeanContainer, int fileType, String itemPath, FileInfo qiniuInfo, String businessType, UploadResult... results) {
        for (UploadResult result : results) {
            result.host = preBeanContainer.host;
            result.localPath = itemPath;
            // fileKey is left unset when qiniuInfo is null.
            if (qiniuInfo != null) {
                result.fileKey = qiniuInfo.fileKey;
            }
            result.supplier = preBeanContainer.supplier;
            result.fileType = fileType;
            result.uploadDate = SystemClock.elapsedRealtime();
            result.businessType = businessType;
            result.tokenJson = preBeanContainer.tokenJson;
        }
    }

    /**
     * url and extJson come from the prepared FileInfo, not from the server reply; rotation, width
     * and height go through NumberParser, while size, duration and persistentId are copied as
     * returned.
     */
    private void applyQiniuResult(UploadResult successResult, QiniuResult qiniuResult, UploadCallback callback, FileInfo qiniuInfo) {
        successResult.isSuccess = true;
        successResult.uploadBeforeError = false;

        if (qiniuInfo != null) {
            successResult.url = qiniuInfo.url;
            successResult.extJson = qiniuInfo.extJson;
        }
        if (qiniuResult != null) {
            successResult.rotation = NumberParser.parseInt(qiniuResult.rotate);
            successResult.remoteFileSize = qiniuResult.size;
            successResult.audioVideoDuration = qiniuResult.length;
            successResult.width = NumberParser.parseInt(qiniuResult.w);
            successResult.height = NumberParser.parseInt(qiniuResult.h);
            successResult.persistentId = qiniuResult.persistentId;
        }
        if (callback != null) {
            callback.onSuccess(successResult);
        }
    }

    /**
     * uploadBeforeError separates failures decided locally before put (true) from those reported
     * by the SDK (false).
     */
    private void markFailure(UploadResult failureResult,
                             int errorCode,
                             String errorMsg,
                             boolean uploadBeforeError,
                             ResponseInfo info,
                             UploadCallback callback) {
        failureResult.failureCode = errorCode;
        failureResult.failureMessage = errorMsg;
        failureResult.uploadBeforeError = uploadBeforeError;
        failureResult.isUploadFailed = true;

        // The ResponseInfo is kept as JSON in a record model; if serialization throws, the finally
        // block still delivers onFailure, just without that record.
        try {
            if (info != null) {
                UploadRecordModel recordModel = new UploadRecordModel();
                recordModel.uploadResultInfo = gson.toJson(info);
                failureResult.setUploadRecordModel(recordModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (callback != null) {
                callback.onFailure(failureResult);
            }
        }
    }

    private void notifyError(Throwable e, UploadCallback callback) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    private String buildErrorMessage(String msg) {
        // The fixed prefix lets this handler's messages be told apart from other handlers'
        // messages.
        return "QiniuUploadHandler: " + msg;
    }
}
