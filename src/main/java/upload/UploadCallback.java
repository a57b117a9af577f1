/*
 * Receives upload outcomes: per-item success, failure and progress, thrown errors, and the end of
 * a list.
 */
package upload;

import com.velvatra.fileupload.repository.model.UploadResult;

public interface UploadCallback {
    void onSuccess(UploadResult result);

    void onError(Throwable error);

    void onFailure(UploadResult result);

    void onProgress(UploadResult result);

    void onComplete();
}
