package com.velvatra.doric.common;

import android.net.Uri;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.IOException;

import doric.download.DoricDownloader;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import pub.doric.async.AsyncResult;
import pub.doric.devkit.DoricDev;
import pub.doric.loader.IDoricJSLoader;

public class YPPDoricBundleLoader implements IDoricJSLoader {
    /**
     * 拦截载入js的方法
     * @param source 认为是一个Doric组件地址
     * @return 是否拦截
     */
    @Override
    public boolean filter(String source) {
        AppMethodBeat.i(47754);
        // Any other scheme is left to other loaders.
        boolean filter = source.startsWith("bundle://");
        AppMethodBeat.o(47754);
        return filter;
    }

    @Override
    public AsyncResult<String> request(String source) {
        AppMethodBeat.i(47780);
        final Uri data = Uri.parse(source);
        final String host = data.getHost();
        final String update = data.getQueryParameter("update");
        // A missing or empty update means true. Otherwise Boolean.parseBoolean applies, so "TRUE"
        // gives true while "no" or "1" gives false.
        final boolean remote = !TextUtils.isEmpty(update)
                ? Boolean.parseBoolean(update)
                : true;

        final AsyncResult<String> ret = new AsyncResult<>();
        if (DoricDev.getInstance().isInDevMode()) {
            String devJsFileName = "";
            // The host must split into exactly two parts on "_". Example: "main_home" gives
            // "home.js", while "home" or "a_b_c" leave the name empty and produce the error below.
            if (host.split("_").length == 2) {
                devJsFileName = host.split("_")[1].concat(".js");
            }
            if (TextUtils.isEmpty(devJsFileName)) {
                ret.setError(new Exception("BriralioJSLoaderManager Exception: source格式错误"));
                AppMethodBeat.o(47780);
                return ret;
            }
            String filePath = String.format("http://%s:7778/bundle/src/%s", DoricDev.getInstance().getIP(), devJsFileName);
            // enqueue is asynchronous, so ret is still unset when it is returned below.
            HttpClient.getInstance().okHttpClient.newCall(new Request.Builder().url(filePath).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AppMethodBeat.i(48110);
                    ret.setError(e);
                    AppMethodBeat.o(48110);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    AppMethodBeat.i(48122);
                    try {
                        if (response.code() == 200) {
                            // Reading the body as a string also consumes it.
                            String result = response.body().string();
                            ret.setResult(result);
                        } else {
                            // The unused response is closed before falling back to the downloader.
                            response.close();
                            // The fallback uses the same host and remote arguments as the non-dev
                            // path.
                            DoricDownloader.getInstance(EnvironmentService.getInstance().getContext()).loadComponent(host,true, remote, new DoricDownloader.ComponentCallback() {
                                @Override
                                public void success(String result) {
                                    AppMethodBeat.i(55010);
                                    ret.setResult(result);
                                    AppMethodBeat.o(55010);
                                }

                                @Override
                                public void failed(Exception e) {
                                    AppMethodBeat.i(55012);
                                    ret.setError(e);
                                    AppMethodBeat.o(55012);
                                }
                            });
                        }
                    } catch (Exception e) {
                        // Failures while reading the body or starting the fallback end up as the
                        // result's error.
                        ret.setError(e);
                    }
                    AppMethodBeat.o(48122);
                }
            });
            AppMethodBeat.o(47780);
            return ret;
        } else {
            DoricDownloader.getInstance(EnvironmentService.getInstance().getContext()).loadComponent(host, true, remote, new DoricDownloader.ComponentCallback() {
                @Override
                public void success(String result) {
                    AppMethodBeat.i(49601);
                    ret.setResult(result);
                    AppMethodBeat.o(49601);
                }

                @Override
                public void failed(Exception e) {
                    AppMethodBeat.i(49604);
                    ret.setError(e);
                    AppMethodBeat.o(49604);
                }
            });
            AppMethodBeat.o(47780);
            return ret;
        }
    }
}
