/*
 * Uploads local files, content URIs or a byte array to a Tencent COS bucket and reports progress,
 * success or failure for each file through UploadCallback as UploadResult objects. Each call
 * builds a TransferManager from the UploadPreModel. Path and URI lists are copied and drained one
 * entry at a time: each upload's result listener starts the next, and the chain ends with
 * onComplete once the list is empty or the FlowableEmitter is cancelled. Every file consumes the
 * head of fileExtInfos and of model.fileInfo, so both lists are mutated and must be ordered to
 * match the files. Progress ticks also poll the emitter and cancel the running task.
 */
package upload;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.fileupload.repository.model.FileInfo;
import com.velvatra.fileupload.repository.model.MediaInfo;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;

import io.reactivex.FlowableEmitter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.info.CollectionUtils;
import cos.CosServiceFactory;
import support.MediaInfoReader;
import uploadutil.UploadReporter;

/**
 * 1.腾讯云上传对应的handler
 *
 */
public class TencentUploadHandler implements UploadHandler {
    /**
     * Per-file extension data set by setFileExtInfos. Each upload removes index 0 and uses its
     * suffix, so entry n pairs with the n-th file this instance handles across calls. When
     * isValidIndex reports no entry at 0, the suffix falls back to an empty string.
     */
    private List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos;

    @Override
    public void setFileExtInfos(List<UploadRequestBean.UploadRequestFileExtInfo> fileExtInfos) {
        // Stores the caller's list itself, not a copy, so removals made during uploads are visible
        // to the caller.
        this.fileExtInfos = fileExtInfos;
    }

    @Override
    public void uploadFiles(final String type, UploadPreModel model, final int fileType, List<String> fileList, UploadCallback callback, final FlowableEmitter<UploadResult> disposableListener) {
        // A non-empty list gets a fresh COS service and TransferManager for this batch, and that
        // one manager is reused for every file in the chain.
        if (!CollectionUtils.isEmpty(fileList)) {
            CosXmlSimpleService cosXmlService = CosServiceFactory.create(EnvironmentService.getInstance().getContext(), model, true);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            // The chain drains this copy with remove(0), leaving the caller's fileList untouched;
            // its removals may happen from inside COS listener callbacks.
            CopyOnWriteArrayList<String> localPathList = new CopyOnWriteArrayList<>(fileList);
            uploadPathList(type, model, fileType, transferManager, localPathList, callback, disposableListener);
        } else {
            // The error and the failure report are issued only when a callback exists, so with a
            // null callback an empty list produces no signal at all.
            if (callback != null) {
                String failureMessage = "TencentUploadHandler: 文件List为空";
                callback.onError(new IllegalArgumentException(failureMessage));
                UploadReporter.reportFailure(type, "文件不可用", "腾讯云， 文件List为空");
            }
        }
    }

    @Override
    public void uploadBytes(final String type, final UploadPreModel model, final int fileType, byte[] data, UploadCallback callback, final FlowableEmitter<UploadResult> disposableListener) {
        // Three separate result objects are used because progressResult is mutated on every tick;
        // keeping it apart stops those updates from altering what onSuccess or onFailure later
        // receive.
        final UploadResult progressResult = new UploadResult();
        final UploadResult successResult = new UploadResult();
        final UploadResult failureResult = new UploadResult();

        // Like the list paths, the single byte upload still consumes one fileExtInfos entry and
        // one model.fileInfo entry.
        String extInfo = CollectionUtils.isValidIndex(fileExtInfos, 0) ? fileExtInfos.remove(0).suffix : "";
        FileInfo fileInfo = prepareFileInfo(CollectionUtils.isValidIndex(model.fileInfo, 0) ? model.fileInfo.remove(0) : null, model, fileType, extInfo);
        // localPath is empty here, so succeedUpload reads no media dimensions and the result
        // listener skips the eTag step.
        fillResultFields(model, fileType, "", fileInfo, type, progressResult, successResult, failureResult);

        if (data == null) {
            // uploadBeforeError is true because no task was created. Code 102 is the same fixed
            // code the result listener uses for a failed byte upload.
            failUpload(failureResult, 102, wrapErrorMessage("字节数组为空"), true, callback);
        } else {
            CosXmlSimpleService cosXmlService = CosServiceFactory.create(EnvironmentService.getInstance().getContext(), model, true);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            // Without a FileInfo the object key is an empty string.
            final COSXMLUploadTask cosxmlUploadTask = transferManager.upload(model.bucket, fileInfo != null ? fileInfo.fileKey : "", data);
            // next is null, so nothing runs after the result and this method never calls
            // callback.onComplete itself.
            cosxmlUploadTask.setCosXmlResultListener(buildResultListener(successResult, failureResult, 102, fileType, "", type, callback, fileInfo, null));
            // Cancels the task once the subscriber is gone
            cosxmlUploadTask.setCosXmlProgressListener(buildProgressListener(progressResult, new Runnable() {
                @Override
                public void run() {
                    // This check runs only when a progress tick arrives, so a cancelled emitter
                    // stops the task at the next tick rather than at once.
                    if (disposableListener.isCancelled()) {
                        cosxmlUploadTask.cancel();
                    }
                }
            }, callback));
        }
    }

    @Override
    public void uploadUris(final String type, UploadPreModel model, final int fileType, List<Uri> uriList, UploadCallback callback, final FlowableEmitter<UploadResult> disposableListener) {
        // Mirrors uploadFiles: one service and manager per batch, plus a copied list that the URI
        // chain drains.
        if (!CollectionUtils.isEmpty(uriList)) {
            CosXmlSimpleService cosXmlService = CosServiceFactory.create(EnvironmentService.getInstance().getContext(), model, true);
            TransferConfig transferConfig = new TransferConfig.Builder().build();
            TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
            CopyOnWriteArrayList<Uri> copyList = new CopyOnWriteArrayList<>(uriList);
            uploadUriList(type, model, fileType, transferManager, copyList, callback, disposableListener);
        } else {
            if (callback != null) {
                String failureMessage = "TencentUploadHandler: 文件List为空";
                callback.onError(new IllegalArgumentException(failureMessage));
                UploadReporter.reportFailure(type, "文件不可用", "腾讯云， 文件List为空");
            }
        }
    }

    /**
     * Uploads one URI at a time. The next one starts only from the result listener of the current
     * task, or immediately when the URI is null. Stops with onComplete once the list is drained or
     * disposableListener.isCancelled() returns true.
     */
    private void uploadUriList(final String type, final UploadPreModel model, final int fileType, final TransferManager transferManager, final CopyOnWriteArrayList<Uri> uriList, final UploadCallback callback, final FlowableEmitter<UploadResult> disposableListener) {
        if (uriList.size() == 0 || disposableListener.isCancelled()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // The entry is removed before the null check, so a null entry is consumed and reported,
        // not retried.
        final Uri remoteUri = uriList.remove(0);

        String extInfo = "";
        // The suffix and FileInfo are taken even for a null URI, which keeps both queues aligned
        // with the URI list.
        if (CollectionUtils.isValidIndex(fileExtInfos, 0)) {
            extInfo = fileExtInfos.remove(0).suffix;
        }
        FileInfo fileInfo = prepareFileInfo(CollectionUtils.isValidIndex(model.fileInfo, 0) ? model.fileInfo.remove(0) : null, model, fileType, extInfo);
        UploadResult progressResult = new UploadResult();
        UploadResult successResult = new UploadResult();
        UploadResult failureResult = new UploadResult();
        fillResultFields(model, fileType, "", fileInfo, type, progressResult, successResult, failureResult);
        if (remoteUri != null) {
            // The URI string is copied into all three results so that any callback can identify
            // the source. localPath stays empty, so no dimensions are read for URIs.
            progressResult.uri2String = remoteUri.toString();
            successResult.uri2String = remoteUri.toString();
            failureResult.uri2String = remoteUri.toString();
        }

        // URI uploads use the fixed code 102 both for a null URI and, through buildResultListener,
        // for a failed task.
        int failureCode = 102;
        if (remoteUri == null) {
            failUpload(failureResult, failureCode, wrapErrorMessage("failureCode:" + failureCode + " , " + "文件不可用"), true, callback);
            // Moves straight on to the next URI without creating a task.
            uploadUriList(type, model, fileType, transferManager, uriList, callback, disposableListener);
            return;
        }
        final COSXMLUploadTask cosxmlUploadTask = transferManager.upload(model.bucket, fileInfo != null ? fileInfo.fileKey : "", remoteUri, null);
        // The result listener captures this runnable and runs it after either success or failure,
        // so one failed file does not stop the rest of the list.
        Runnable nextRunnable = new Runnable() {
            @Override
            public void run() {
                uploadUriList(type, model, fileType, transferManager, uriList, callback, disposableListener);
            }
        };
        cosxmlUploadTask.setCosXmlResultListener(buildResultListener(successResult, failureResult, 102, fileType, "", type, callback, fileInfo, nextRunnable));
        cosxmlUploadTask.setCosXmlProgressListener(buildProgressListener(progressResult, new Runnable() {
            @Override
            public void run() {
                if (disposableListener.isCancelled()) {
                    cosxmlUploadTask.cancel();
                }
            }
        }, callback));
    }

    /**
     * Runs the same one-at-a-time chain as uploadUriList, but over local paths. Each path is first
     * checked with UploadReporter.checkFile, and a non-zero return skips the upload for that file.
     */
    private void uploadPathList(final String type, final UploadPreModel model, final int fileType, final TransferManager transferManager, final CopyOnWriteArrayList<String> filePaths, final UploadCallback callback, final FlowableEmitter<UploadResult> disposableListener) {
        if (filePaths.size() == 0 || disposableListener.isCancelled()) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        final String filePath = filePaths.remove(0);

        String extInfo = "";
        if (CollectionUtils.isValidIndex(fileExtInfos, 0)) {
            extInfo = fileExtInfos.remove(0).suffix;
        }
        FileInfo fileInfo = prepareFileInfo(CollectionUtils.isValidIndex(model.fileInfo, 0) ? model.fileInfo.remove(0) : null, model, fileType, extInfo);
        UploadResult progressResult = new UploadResult();
        UploadResult successResult = new UploadResult();
        UploadResult failureResult = new UploadResult();
        // The local path goes into every result; on success it drives dimension reading and the
        // eTag step.
        fillResultFields(model, fileType, filePath, fileInfo, type, progressResult, successResult, failureResult);

        // A non-zero code becomes failureCode with uploadBeforeError true, and the chain continues
        // with the next path.
        final int failureCode = UploadReporter.checkFile(filePath);
        if (failureCode != 0) {
            failUpload(failureResult, failureCode, wrapErrorMessage("failureCode:" + failureCode + " , " + "文件不可用"), true, callback);
            uploadPathList(type, model, fileType, transferManager, filePaths, callback, disposableListener);
            return;
        }
        final COSXMLUploadTask cosxmlUploadTask = transferManager.upload(model.bucket, fileInfo != null ? fileInfo.fileKey : "", filePath, null);
        Runnable nextRunnable = new Runnable() {
            @Override
            public void run() {
                uploadPathList(type, model, fileType, transferManager, filePaths, callback, disposableListener);
            }
        };
        cosxmlUploadTask.setCosXmlResultListener(buildResultListener(successResult, failureResult, failureCode, fileType, filePath, type, callback, fileInfo, nextRunnable));
        cosxmlUploadTask.setCosXmlProgressListener(buildProgressListener(progressResult, new Runnable() {
            @Override
            public void run() {
                if (disposableListener.isCancelled()) {
                    cosxmlUploadTask.cancel();
                }
            }
        }, callback));
    }

    /**
     * Copies the fields shared by all three results from the model and FileInfo. fileKey is left
     * unset when fileInfo is null.
     */
    private void fillResultFields(UploadPreModel model, int fileType, String localPath, FileInfo fileInfo, String businessType, UploadResult... results) {
        for (UploadResult result : results) {
            result.host = model.host;
            result.localPath = localPath;
            if (fileInfo != null) {
                result.fileKey = fileInfo.fileKey;
            }
            result.supplier = model.supplier;
            result.fileType = fileType;
            // elapsedRealtime counts milliseconds since device boot, so uploadDate is not a
            // wall-clock time and only compares with other readings taken during the same boot.
            result.uploadDate = SystemClock.elapsedRealtime();
            result.businessType = businessType;
            result.tokenJson = model.tokenJson;
        }
    }

    /**
     * Marks a result as failed and attaches an UploadRecordModel holding the message.
     * uploadBeforeError separates failures found before a task started (true) from failures COS
     * reports for a running task (false).
     */
    private void failUpload(UploadResult result,
                            int failureCode,
                            String failureMessage,
                            boolean uploadBeforeError,
                            UploadCallback callback) {
        result.failureCode = failureCode;
        result.failureMessage = failureMessage;
        result.uploadBeforeError = uploadBeforeError;
        result.isUploadFailed = true;
        UploadRecordModel record = new UploadRecordModel();
        record.uploadResultInfo = failureMessage;
        result.setUploadRecordModel(record);

        if (callback != null) {
            callback.onFailure(result);
        }
    }

    /**
     * Fills the success result from FileInfo, adds media size and rotation when a local path is
     * present, then hands the result to onSuccess.
     */
    private void succeedUpload(UploadResult result,
                               int fileType,
                               String localPath,
                               UploadCallback callback,
                               FileInfo fileInfo) {
        result.isSuccess = true;
        result.uploadBeforeError = false;
        if (fileInfo != null) {
            result.url = fileInfo.url;
            result.extJson = fileInfo.extJson;
        }

        // fileType 1 goes through getImageInfo and 2 through getVideoInfo. Other types, and URI or
        // byte uploads with an empty path, get no width, height or rotation.
        if (fileType == 1 && !TextUtils.isEmpty(localPath)) {
            MediaInfo mediaInfo = MediaInfoReader.getImageInfo(localPath);
            result.width = mediaInfo.width;
            result.height = mediaInfo.height;
            result.rotation = mediaInfo.rotation;
        } else if (fileType == 2 && !TextUtils.isEmpty(localPath)) {
            MediaInfo mediaInfo = MediaInfoReader.getVideoInfo(localPath);
            result.width = mediaInfo.width;
            result.height = mediaInfo.height;
            result.rotation = mediaInfo.rotation;
        }

        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * When next is non-null, it runs after the callback in both onSuccess and onFail, which is
     * what advances a list chain. failureCode is used only on the onFail side.
     */
    private CosXmlResultListener buildResultListener(final UploadResult successResult,
                                                     final UploadResult failureResult,
                                                     final int failureCode,
                                                     final int fileType,
                                                     final String localPath,
                                                     final String businessType,
                                                     final UploadCallback callback,
                                                     final FileInfo fileInfo,
                                                     final Runnable next) {
        return new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The cast relies on a TransferManager upload task delivering a
                // COSXMLUploadTaskResult, whose eTag is passed on together with the local path.
                COSXMLUploadTask.COSXMLUploadTaskResult uploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                if (!TextUtils.isEmpty(localPath)) {
                    // Runs before succeedUpload, and only for path uploads, since URI and byte
                    // uploads pass an empty localPath.
                    verifyFileMd5Async(uploadTaskResult.eTag, localPath, businessType);
                }
                succeedUpload(successResult, fileType, localPath, callback, fileInfo);
                if (next != null) {
                    next.run();
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // Builds one message from whichever exceptions are present. A client exception
                // alone gives "CosXmlClientException:  code: <errorCode> message: <text>", and
                // with both null the message is empty.
                StringBuilder sb = new StringBuilder();
                if (exception != null) {
                    sb.append("CosXmlClientException: ");
                    sb.append(" code: ");
                    sb.append(exception.errorCode);
                    sb.append(" message: ");
                    sb.append(exception.getMessage());
                }
                if (serviceException != null) {
                    sb.append("CosXmlServiceException: ");
                    sb.append("message: ");
                    sb.append(serviceException.getMessage());
                }
                String failureMessage = sb.toString();
                // uploadBeforeError is false because the task had already started.
                failUpload(failureResult, failureCode, failureMessage, false, callback);
                if (next != null) {
                    next.run();
                }
            }
        };
    }

    /**
     * Returns a listener that updates the shared progressResult in place on every tick. It then
     * runs disposableTask for the cancel check and reports progress.
     */
    private CosXmlProgressListener buildProgressListener(final UploadResult progressResult,
                                                         final Runnable disposableTask,
                                                         final UploadCallback callback) {
        return (long complete, long target) -> {
            // complete is converted to float before the division, so 512 of 1024 gives 0.5. A
            // target of 0 yields Infinity or NaN, and neither passes the range test below.
            double percent = complete * 1.0f / target;
            progressResult.percent = percent;
            progressResult.isUploading = true;
            if (disposableTask != null) {
                disposableTask.run();
            }
            // Only strictly partial values are forwarded; 0 and 1.0 are dropped, so completion
            // reaches the caller through onSuccess rather than through a final progress tick.
            if (callback != null && percent > 0 && percent < 1.0) {
                callback.onProgress(progressResult);
            }
        };
    }

    /**
     * Prefixes every message the handler builds itself, so a bad path reads "TencentUploadHandler:
     * failureCode:<code> , " followed by the reason.
     */
    private String wrapErrorMessage(String message) {
        return "TencentUploadHandler: " + message;
    }
}
