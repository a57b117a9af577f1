/*
 * Sends the files handed over by the log library's SendLogRunnable. Each file is first uploaded to
 * file storage, then its key and size are reported through LogFileUploader with the action's trace
 * id, date, log id and pushed flag. Upload and report outcomes go to the monitor and the error
 * reporter. Each failure path, and a report success, ends with finish(), which also drops all
 * registered listeners.
 */
package com.velvatra.logan;

import android.util.Log;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.dianping.logan.LoganBusinessType;
import com.dianping.logan.UploadCallBackEntity;
import com.dianping.logan.SendLogRunnable;
import com.elralix.net.bean.ResponseResult;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.UploadResultCallback;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import errorreport.ErrorReporter;
import monitor.ApiMonitor;

/**
 * ///logan log upload
 */

public class LoganUploader extends SendLogRunnable {
    /**
     * Listeners told about storage uploads; the set is emptied on each finish(), so a listener
     * lasts for one send only.
     */
    protected HashSet<UploadListener> listeners;
    protected LogFileUploader uploader;
    /**
     * Only read here, inside error messages.
     */
    protected String logName;

    public LoganUploader() {
        AppMethodBeat.i(55054);
        listeners = new HashSet<>();
        uploader = new LogFileUploader();
        AppMethodBeat.o(55054);
    }

    /**
     * Walks the files in order and starts an async upload for each; the storage callbacks arrive
     * after this method has returned.
     */
    @Override
    public void sendLog(List<File> listFile) {
        AppMethodBeat.i(55068);
        for (final File file : listFile) {
            if (!file.exists()) {
                // A missing file is reported with an empty key and size 0 in place of an upload,
                // and the return leaves any later files in the list unsent.
                uploadFile(file, "", 0L, action.traceId, action.date, action.logId, action.pushed ? "true" : "false");
                AppMethodBeat.o(55068);
                return;
            }

            // Start of the cost sent to the monitor; a success 1500 ms later reports a cost of
            // 1500.
            final long startTime = System.currentTimeMillis();
            //先上传到文件上传服务器，获取文件key，然后通知服务端上报

            uploader.uploadFile(file, ".copy", new UploadResultCallback() {
                // A transport error goes to the error reporter and ends the send as failed for
                // this file's path; the monitor gets no entry on this path.
                @Override
                public void onError(Throwable throwable) {
                    reportError("ExampleUpload exception " + throwable);
                    LoganUploader.this.finish(new UploadCallBackEntity(false, file.getAbsolutePath()));

                }

                @Override
                public void onSingleFileUploadSuccess(UploadResult uploadResult) {

                    AppMethodBeat.i(55014);
                    // Elapsed milliseconds, narrowed to int for the monitor call.
                    int cost = (int) (System.currentTimeMillis() - startTime);
                    // A null result counts as a failure: the monitor gets response -1, the error
                    // is reported with the trace id and date, and the send finishes as failed.
                    if (uploadResult == null) {
                        reportUploadResult(cost, -1);
                        reportError("ExampleUpload失败: "+logName+"requestParams traceId: "+LoganUploader.this.action.traceId+" logDate: "+LoganUploader.this.action.date+"\n");
                        LoganUploader.this.finish(new UploadCallBackEntity(false, file.getAbsolutePath()));
                        AppMethodBeat.o(55014);
                        return;
                    }
                    // 200 marks a successful storage upload in the monitor report.
                    reportUploadResult(cost, 200);

                    Log.e("Logan","上传成功 key="+uploadResult.fileKey);

                    // Listeners get the fixed code 8000 with the action's log id and type once
                    // storage accepts the file, before the key is reported to the server.
                    for (UploadListener l : listeners) {
                        //日志回捞的上报成功 总是为 8000
                        l.onUploaded(LoganUploader.this.getLogId(), LoganUploader.this.getLogType(), 8000, uploadResult.toString());
                    }
                    //上报提交成功
                    uploadFile(file, uploadResult.fileKey, file.length(), LoganUploader.this.action.traceId, LoganUploader.this.action.date, LoganUploader.this.action.logId, LoganUploader.this.action.pushed ? "true" : "false");
                    AppMethodBeat.o(55014);
                }

                // A rejected storage upload is reported with its failure message and ends the send
                // as failed, with no monitor entry.
                @Override
                public void onSingleFileUploadFailure(UploadResult fileUploadMessage) {
                    reportError("ExampleUpload失败: " + logName + " " + fileUploadMessage);
                    LoganUploader.this.finish(new UploadCallBackEntity(false, file.getAbsolutePath()));

                }

            });

        }

        AppMethodBeat.o(55068);
    }


    /**
     * Reports one file to the server. fileKey and logSize come from storage, or are "" and 0 for a
     * missing file. The business type is fixed to the client-log key, and logType carries the
     * "true"/"false" pushed flag into uploadLogInfo's lastFile position.
     */
    private void uploadFile(final File file, final String fileKey, final long logSize, final String traceId, final String logDate, final String logID, String logType) {
        AppMethodBeat.i(55075);

        uploader.uploadLogInfo(fileKey, logSize, traceId, logDate, logID, LoganBusinessType.CLIENT_LOG.key, logType, new ResultSubscriber<String>() {
            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(55021);
                super.onError(e);
                reportError("uploadLogan exception " + e.toString());
                LoganUploader.this.finish(new UploadCallBackEntity(false, file.getAbsolutePath()));

                Log.e("Logan","上报失败=");

                AppMethodBeat.o(55021);
            }

            // A server-side failure code and message are handled like a transport error: reported,
            // then finished as failed with this file's path.
            @Override
            protected void onFailure(String code, String msg) {
                AppMethodBeat.i(55031);
                super.onFailure(code, msg);
                reportError("uploadLogan exception " + code + msg);
                LoganUploader.this.finish(new UploadCallBackEntity(false, file.getAbsolutePath()));

                Log.e("Logan","上报失败=");

                AppMethodBeat.o(55031);
            }

            // Success finishes with true and an empty path, then deletes the file only when its
            // name contains ".copy", leaving all other files in place.
            @Override
            protected void onSuccess(ResponseResult<String> result) {
                AppMethodBeat.i(55041);
                super.onSuccess(result);
                LoganUploader.this.finish(new UploadCallBackEntity(true, ""));

                Log.e("Logan","上报成功=");
                //删除 copy文件
                if (file.getName().contains(".copy")) {
                    file.delete();
                }

                AppMethodBeat.o(55041);
            }
        });

        AppMethodBeat.o(55075);
    }

    /**
     * 上报回捞日志的上传结果
     *
     * @param cost           耗时
     * @param uploadResponse 上传状态码
     */
    private void reportUploadResult(int cost, int uploadResponse) {
        // Sends the current time, the upload response code and the cost; the other arguments are
        // fixed.
        AppMethodBeat.i(55085);
        ApiMonitor.getInstance().report(System.currentTimeMillis(), "bop.hibixin", 0, 8, uploadResponse, 0L, 0L, cost);
        AppMethodBeat.o(55085);
    }


    /**
     * Files msg as the detail of an error record with a fixed title, module and action.
     */
    private void reportError(String msg) {
        AppMethodBeat.i(55088);
        ErrorReporter.report(new ErrorReporter.Builder("日志回捞上报失败")
                .setModule("Bop")
                .setAction("upload")
                .setDetail(msg),true);
        AppMethodBeat.o(55088);
    }


    /**
     * Runs the library's finish first, then clears listeners; when several files are in flight,
     * the first one to finish clears the listeners for the rest.
     */
    @Override
    protected void finish(UploadCallBackEntity uploadCallBackEntity) {
        AppMethodBeat.i(55098);
        super.finish(uploadCallBackEntity);
        listeners.clear();
        AppMethodBeat.o(55098);
    }

    /**
     * Receives the action's log id and log type, the response code (8000 on every call made here)
     * and the storage result as text.
     */
    public interface UploadListener {

        void onUploaded(int logID, int logType, int uploadResponse, String message);
    }

}
