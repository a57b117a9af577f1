/*
 * Wraps two network steps: uploading a local file to the "log_stream_storage" bucket through
 * FileUploader, and reporting the resulting file key with metadata through LogReportApi. It keeps
 * no state, so one instance can serve many uploads.
 */
package com.velvatra.logan;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.FileUploader;
import com.velvatra.fileupload.UploadResultCallback;

import java.io.File;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logapi.LogReportApi;

/**
 * 上传类
 *
 */
public class LogFileUploader {


    public void uploadLogInfo(String fileKey, long fileSize, String traceId, String idDate, String logId, String logType, String lastFile, ResultSubscriber<String> callback) {
        AppMethodBeat.i(55242);
        LogReportApi.reportLog(fileKey, fileSize, traceId, idDate, logId, logType, lastFile)
                .subscribe(callback);
        AppMethodBeat.o(55242);
    }

    public void uploadFile(File file, String startName, UploadResultCallback uploadResultCallback) {
        AppMethodBeat.i(55247);
        // A missing file returns without calling the callback, so the caller gets no result at
        // all.
        if(!file.exists()){
            AppMethodBeat.o(55247);
            return;
        }

        // startName is passed as the name suffix; the upload runs on the io scheduler and the
        // callback runs on the Android main thread.
        FileUploader.uploadFilePathWithSuffix("log_stream_storage", file.getAbsolutePath(), startName)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadResultCallback);
        AppMethodBeat.o(55247);
    }
}
