/*
 * Handles two download actions from the page. action_download saves the file at a URL through the
 * container's download handler, and download_via_browser hands the URL to an external browsable
 * activity. Events without params or with an empty url are ignored.
 */
package com.velvatra.android.h5container.plugin;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.H5ContainerManager;
import com.velvatra.android.h5container.core.ActionRegistry;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.util.StringUtils;
import com.velvatra.android.h5container.web.H5BridgeContext;

import h5.bridge.DownloadHandler;

public class DownloadPlugin extends BasePlugin
{
    public static final String ACTION_DOWNLOAD = "action_download";
    public static final String ACTION_DOWNLOAD_VIA_BROWSER = "download_via_browser";

    @Override
    public void onPrepare(ActionRegistry register)
    {
        AppMethodBeat.i(71790);
        register.addAction(ACTION_DOWNLOAD);
        register.addAction(ACTION_DOWNLOAD_VIA_BROWSER);
        AppMethodBeat.o(71790);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event)
    {
        AppMethodBeat.i(71833);
        if (ACTION_DOWNLOAD.equals(event.action) && event.params != null)
        {
            String url = event.params.getString("url");

            if (TextUtils.isEmpty(url))
            {
                AppMethodBeat.o(71833);
                return;
            }
            try
            {
                // Takes the text after the last slash, so "a/b/report.pdf" gives "report.pdf".
                // With no slash, lastIndexOf returns -1 and the whole url is used; a trailing
                // slash gives an empty name.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                if (TextUtils.isEmpty(fileName))
                {
                    // Falls back to the current epoch milliseconds as the file name.
                    fileName = System.currentTimeMillis() + "";
                }
                DownloadHandler handler= H5ContainerManager.getCacheManager();
                // With no handler configured, the request is silently skipped.
                if(handler!=null){
                    handler.startDownload(h5Context,url,fileName); //文件下载
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (ACTION_DOWNLOAD_VIA_BROWSER.equals(event.action) && event.params != null)
        {
            String url=event.params.getString("url"); //本地浏览器打开该地址
            downloadByBrowser(url);
        }
        AppMethodBeat.o(71833);
    }

    private void downloadByBrowser(String url)
    {
        AppMethodBeat.i(71851);
        if (StringUtils.isEmpty(url)) {
            AppMethodBeat.o(71851);
            return;
        }
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // BROWSABLE limits the targets to activities that accept links opened from a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(url));
            h5Context.getActivity().startActivity(intent);
        } catch (Exception e)
        {
            // Covers a failure to start any activity, such as when nothing can handle the URI; the
            // error is only printed.
            e.printStackTrace();
        }
        AppMethodBeat.o(71851);
    }
}
