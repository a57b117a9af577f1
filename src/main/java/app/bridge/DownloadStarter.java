/*
 * Hands an H5 download request to ApkDownloader, built on the container's activity, and toasts
 * that the task was added or, if anything throws, that the download failed.
 */
package app.bridge;

import com.bx.core.utils.ApkDownloader;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.core.H5Context;

import app.toast.LuxToast;
import h5.bridge.DownloadHandler;

public class DownloadStarter implements DownloadHandler{

    @Override
    public void startDownload(H5Context webcontainer, String url, String filename) {
        AppMethodBeat.i(85477);
        try {
            ApkDownloader apkDownloader =new ApkDownloader(webcontainer.getActivity());
            apkDownloader.download(url, filename);
            // The toast only confirms the request was queued; completion is not tracked here.
            LuxToast.showIconFontDefault("已添加到下载任务");
        } catch (Throwable ex) {
            ex.printStackTrace();
            LuxToast.showIconFontDefault("下载失败");
        }
        AppMethodBeat.o(85477);
    }
}
