package download;

/**
 * What PatchDownloader fetches (url, folder, file name) and where it reports the outcome.
 */
public abstract class DownloadCallback {

    public abstract String getUrl();

    public abstract String getTargetPath();

    public abstract String getComponent();

    public void onSuccess(String resultFilePath) {
    }

    public void onFailure(Exception e) {
    }
}
