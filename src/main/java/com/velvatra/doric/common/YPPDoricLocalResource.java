/*
 * Supplies image bytes to Doric for identifiers of the form contextId#_#imageName. fetchRaw finds
 * the live DoricContext and takes the last ';'-separated piece of its source as the JS name. In
 * dev mode it first fetches the image over HTTP from the dev host and falls back to
 * loadAppLocalResource on a non-200 status. Outside dev mode it goes straight to
 * loadAppLocalResource, which asks DoricDownloader where the image lives and reads it from a file
 * or from app assets. The AsyncResult is returned at once and completed later by these callbacks.
 */
package com.velvatra.doric.common;

import android.text.TextUtils;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import doric.download.DoricDownloader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import pub.doric.DoricContext;
import pub.doric.DoricContextManager;
import pub.doric.async.AsyncResult;
import pub.doric.devkit.DoricDev;
import pub.doric.resource.DoricResource;

import log.Logger;

public class YPPDoricLocalResource extends DoricResource {

    /**
     * Joins prefix and name with ";", so ("home", "shop_home") gives "home;shop_home". fetchRaw
     * later treats the text after the last ";" as the JS name.
     */
    public static String getSpliceAlias(String prefix, String name) {
        AppMethodBeat.i(53458);
        String alias = String.format("%s;%s", prefix, name);
        AppMethodBeat.o(53458);
        return alias;
    }

    /**
     * The prefix is the text after the first "/", so "dir/page" gives "page;dir/page" and "a/b/c"
     * gives "b/c;a/b/c". With no "/", indexOf returns -1, the whole name is used, and "page" gives
     * "page;page".
     */
    public static String getSpliceAlias(String name) {
        AppMethodBeat.i(53464);
        String alias = String.format("%s;%s", name.substring(name.indexOf("/") + 1), name);
        AppMethodBeat.o(53464);
        return alias;
    }

    public YPPDoricLocalResource(DoricContext doricContext, String identifier) {
        super(doricContext, identifier);
    }

    @Override // pub.doric.resource.DoricResource
    public AsyncResult<byte[]> fetchRaw() {
        AppMethodBeat.i(53470);
        final AsyncResult<byte[]> result = new AsyncResult<>();
        // If the identifier is null, does not split into exactly two parts, or names no live
        // context, the AsyncResult is returned with neither a result nor an error set.
        if (this.identifier != null) {
            // identifier has the form "<contextId>#_#<imageName>"
            String[] parts = this.identifier.split("#_#");
            if (parts.length == 2) {
                final String contextId = parts[0];
                final String imageName = parts[1];
                DoricContext doricContext = DoricContextManager.getContext(contextId);
                if (doricContext == null) {
                    AppMethodBeat.o(53470);
                    return result;
                }
                // A source such as "home;shop_home" yields the JS name "shop_home"; a source
                // without ";" is used whole.
                String[] sourceParts = doricContext.getSource().split(";");
                final String jsName = sourceParts[sourceParts.length - 1];
                // Dev mode asks the dev server on port 7778 at the IP DoricDev reports. The method
                // returns before the local lookup, which then runs only as the non-200 fallback.
                if (DoricDev.getInstance().isInDevMode()) {
                    String url = String.format("http://%s:7778/assets/briralioRes/%s", DoricDev.getInstance().getIP(), imageName);
                    HttpClient.getInstance().okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException iOException) {
                            AppMethodBeat.i(51734);
                            // A network failure ends with an error and does not fall back to local
                            // images.
                            result.setError(iOException);
                            AppMethodBeat.o(51734);
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            byte[] bytes;
                            AppMethodBeat.i(51758);
                            try {
                                // Only status 200 is taken as the image. Any other status closes
                                // the response before falling back to the local lookup, and any
                                // exception while reading becomes the result's error.
                                if (response.code() == 200) {
                                    bytes = response.body().bytes();
                                    result.setResult(bytes);
                                } else {
                                    response.close();
                                    YPPDoricLocalResource.this.loadAppLocalResource(jsName, imageName, result);
                                }
                            } catch (Exception e) {
                                result.setError(e);
                            }
                            AppMethodBeat.o(51758);
                        }
                    });
                    AppMethodBeat.o(53470);
                    return result;
                }
                loadAppLocalResource(jsName, imageName, result);
            }
        }
        AppMethodBeat.o(53470);
        return result;
    }

    /**
     * DoricDownloader reports a path and a type. "Local" reads the path as a file, "Assets" opens
     * it from the DoricContext's Android assets, and any other type leaves result unset.
     */
    private void loadAppLocalResource(String jsName, String imageName, final AsyncResult<byte[]> result) {
        AppMethodBeat.i(53475);
        DoricDownloader.getInstance(EnvironmentService.getInstance().getContext()).getDoricImagePath(jsName, imageName, new DoricDownloader.ImageCallback() {

            @Override // doric.download.DoricDownloader.ImageCallback
            public void success(String path, String type) {
                AppMethodBeat.i(49677);
                if ("Local".equals(type)) {
                    FileInputStream fileInputStream = null;
                    // The inner catch turns read errors into the result's error and logs a warning
                    // when the message is non-empty. The outer catch sees only throwables escaping
                    // that; it closes the stream, ends the trace pair and rethrows. On the normal
                    // path the stream is closed just after.
                    try {
                        try {
                            fileInputStream = new FileInputStream(path);
                            byte[] bytes = new byte[fileInputStream.available()];
                            fileInputStream.read(bytes);
                            result.setResult(bytes);
                        } catch (Exception e) {
                            result.setError(e);
                            String message = e.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                Logger.warn("BriralioDownloader", "加载本地图片IO异常: " + message);
                                Soraka.INSTANCE.logWarning("YppBriralioDownloadManager", "LoadImage", "加载本地图片IO异常", message);
                            }
                        }
                    } catch (Throwable th) {
                        if (fileInputStream != null) {
                            try {
                                fileInputStream.close();
                            } catch (IOException closeException) {
                                closeException.printStackTrace();
                            }
                        }
                        AppMethodBeat.o(49677);
                        throw th;
                    }
                    if (fileInputStream != null) {
                        try {
                            fileInputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }
                } else if ("Assets".equals(type)) {
                    InputStream inputStream = null;
                    try {
                        try {
                            // The assets path is relative to the assets root. The inner block
                            // catches only IOException, so other exceptions reach the outer catch,
                            // which closes the stream and rethrows.
                            inputStream = YPPDoricLocalResource.this.doricContext.getContext().getAssets().open(path);
                            byte[] bytes = new byte[inputStream.available()];
                            inputStream.read(bytes);
                            result.setResult(bytes);
                        } catch (IOException e) {
                            result.setError(e);
                            String message = e.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                Logger.warn("BriralioDownloader", "加载内置图片IO异常: " + message);
                                Soraka.INSTANCE.logWarning("YppBriralioDownloadManager", "LoadImage", "加载内置图片IO异常", message);
                            }
                        }
                    } catch (Throwable th) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException closeException) {
                                closeException.printStackTrace();
                            }
                        }
                        AppMethodBeat.o(49677);
                        throw th;
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                    }
                }
                AppMethodBeat.o(49677);
            }

            @Override // doric.download.DoricDownloader.ImageCallback
            public void failed(Exception exception) {
                AppMethodBeat.i(49687);
                // A download or lookup failure becomes the result's error; the warning is logged
                // only when the message is non-empty.
                result.setError(exception);
                String message = exception.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    Logger.warn("BriralioDownloader", "加载图片失败: " + message);
                    Soraka.INSTANCE.logWarning("YppBriralioDownloadManager", "LoadImage", "加载图片失败", message);
                }
                AppMethodBeat.o(49687);
            }
        });
        AppMethodBeat.o(53475);
    }
}
