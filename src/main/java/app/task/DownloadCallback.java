/*
 * Receives download results: success path, error exception, and progress percentages.
 */
package app.task;

public interface DownloadCallback {
    void onSuccess(String filePath);
    void onError(Exception e);
    default int onProgress(int progress) { return 0; }
}
