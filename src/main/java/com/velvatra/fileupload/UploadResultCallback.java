/*
 * Turns a stream of per-file UploadResult values into per-file hooks, progress hooks and one final
 * summary. onNext checks the success, uploading and failed flags in that order and acts on the
 * first one set. Distinct successes are kept in insertion order, and results meant for monitoring
 * go into a second set. On completion, subclasses get the successes through onSuccess and the
 * monitoring set is sent through UploadMonitorApi. Failed results are also reported through
 * UploadReporter according to their storage supplier.
 */
package com.velvatra.fileupload;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.fileupload.repository.model.UploadResult;
import monitor.UploadMonitorApi;
import subscriber.RequestSubscriber;
import uploadutil.UploadReporter;
import app.device.info.CollectionUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * <p>Description:所有文件任务的结果监听</p>
 **/
public abstract class UploadResultCallback extends RequestSubscriber<UploadResult> {

    /**
     * Distinct successful results in arrival order; its size is the count given to every
     * count-carrying hook. Repeats are detected through UploadResult's equals and hashCode.
     */
    private final Set<UploadResult> tasks;
    /**
     * Results sent for monitoring on completion: every success, plus failures not flagged
     * uploadBeforeError.
     */
    private final Set<UploadResult> monitorTasks;

    public UploadResultCallback() {
        super();
        tasks = new LinkedHashSet<>();
        monitorTasks = new LinkedHashSet<>();
    }

    @Override
    public void onNext(UploadResult result) {
        // A result with none of the three flags set is ignored.
        if (result.isSuccess) {
            if (!tasks.contains(result)) {
                tasks.add(result);
                onSingleFileUploadSuccess(result);
                // The count is read after adding, so the first success reports 1 and the second
                // reports 2.
                onSingleFileUploadSuccess(result, tasks.size());
            }
            // A repeated success skips the hooks but still reaches this add, where the set drops
            // the duplicate.
            monitorTasks.add(result);
        } else if (result.isUploading) {
            // 上传中
            onProgress(result);
            // Progress and failure hooks both get tasks.size(), the number of distinct successes
            // so far.
            onProgress(result, tasks.size());
        } else if (result.isUploadFailed) {
            onSingleFileUploadFailure(result);
            onSingleFileUploadFailure(result, tasks.size());
            // Failures flagged uploadBeforeError stay out of monitoring but are still logged
            // below.
            if (!result.uploadBeforeError) {
                monitorTasks.add(result);
            }
            collectLog(result);
        }
    }

    /**
     * 计算上传异常的错误信息
     */
    private void collectLog(UploadResult result) {
        //收集日志
        if (TextUtils.equals(result.supplier, "qiniu")) {
            //七牛上传
            if (result.failureCode != 0) {
                //说明是文件有问题，上传七牛之前就出现错误了
                UploadReporter.reportFileUnavailable(result.businessType, "文件不可用", "七牛云，" + UploadReporter.describeFailureCode(result.failureCode));
            } else {
                // When failureCode is zero, the supplier's own failure message is reported instead
                // of a described code.
                UploadReporter.reportQiniuFailure(result.businessType, "七牛云上传失败", result.failureMessage);
            }
        } else if (TextUtils.equals(result.supplier, "tencent")) {
            //腾讯上传
            if (result.failureCode != 0) {
                //说明是文件有问题，上传腾讯之前就出现错误了
                UploadReporter.reportFileUnavailable(result.businessType, "文件不可用", "腾讯云，" + UploadReporter.describeFailureCode(result.failureCode));
            } else {
                // Results from any other supplier, including a null supplier, are not reported.
                UploadReporter.reportTencentFailure(result.businessType, "腾讯云上传失败", result.failureMessage);
            }
        }
    }

    @Override
    public void onComplete() {
        // The sets are copied into new lists before being passed on; onSuccess runs before the
        // monitoring report is sent.
        onSuccess(new ArrayList<>(tasks));
        uploadMonitor(new ArrayList<>(monitorTasks));
    }

    /**
     * 上报上传日志
     */
    private void uploadMonitor(List<UploadResult> tasks) {
        // Nothing is sent when no result qualified for monitoring.
        if (CollectionUtils.isEmpty(tasks)) {
            return;
        }
        // The outcome of the report is only traced; success, failure and error each defer to
        // ResultSubscriber.
        UploadMonitorApi.reportUploadResults(tasks).subscribe(new ResultSubscriber<Boolean>() {
            @Override
            protected void onSuccess(Boolean aBoolean) {
                AppMethodBeat.i(63122);
                super.onSuccess(aBoolean);
                AppMethodBeat.o(63122);
            }

            @Override
            protected void onFailure(String code, String msg) {
                AppMethodBeat.i(63130);
                super.onFailure(code, msg);
                AppMethodBeat.o(63130);
            }

            @Override
            public void onError(Throwable e) {
                AppMethodBeat.i(63133);
                super.onError(e);
                AppMethodBeat.o(63133);
            }
        });
    }

    /**
     * Redeclared abstract so that every subclass must handle stream errors itself.
     */
    public abstract void onError(Throwable error);

    /**
     * Receives the distinct successes from onComplete; it does nothing by default.
     */
    public void onSuccess(List<UploadResult> successList) {

    }

    /**
     * 单个文件上传成功
     */
    public abstract void onSingleFileUploadSuccess(UploadResult result);

    /**
     * This optional overload has an empty default body, like the other count-carrying and progress
     * hooks.
     */
    public void onSingleFileUploadSuccess(UploadResult result, int successCount) {

    }

    /**
     * 单个文件上传失败
     */
    public abstract void onSingleFileUploadFailure(UploadResult result);

    public void onSingleFileUploadFailure(UploadResult result, int failureCount) {

    }

    /**
     * 上传进度
     */
    public void onProgress(UploadResult result) {

    }

    public void onProgress(UploadResult result, int uploadingCount) {

    }
}
