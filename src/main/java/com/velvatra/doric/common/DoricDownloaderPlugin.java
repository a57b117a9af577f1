/*
 * Downloads a batch of files for a Doric script under the plugin name downloader. download reads
 * an infos array, and downloadItemsBatch turns each valid entry into a one-item Flowable built by
 * downloadItem. The combined Flowable resolves the promise with an array of {path, type} objects
 * once every file has arrived. Each item wraps a Downloader task that uses the Doric context's
 * cache dir and pushes its result or error to the emitter. An error from any single item rejects
 * the whole call.
 */
package com.velvatra.doric.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.github.midatix.jscore.JSArray;
import com.github.midatix.jscore.JSObject;
import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

import download.BaseDownloadTask;
import download.Downloader;

@DoricPlugin(name = "downloader")
public class DoricDownloaderPlugin extends DoricJavaPlugin {
    public DoricDownloaderPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void download(JSObject data, DoricPromise promise) throws JSONException {
        AppMethodBeat.i(50346);
        // A missing or non-array infos property returns at once without starting any download.
        JSValue jsValue = data.getProperty("infos");
        if (!jsValue.isArray()) {
            AppMethodBeat.o(50346);
            return;
        }
        JSArray info = jsValue.asArray();
        if (info.isArray()) {
            // The success handler receives one array of results in the order of the valid entries
            // and wraps it in an org.json JSONArray. The error handler rejects with no value.
            downloadItemsBatch(info).subscribe(jsonObjects -> {
                AppMethodBeat.i(50395);
                JSONArray jsonObject = new JSONArray(jsonObjects);
                promise.resolve(new JavaValue(jsonObject));
                AppMethodBeat.o(50395);
            }, e -> {
                AppMethodBeat.i(50389);
                promise.reject();
                AppMethodBeat.o(50389);
            });
        }
        AppMethodBeat.o(50346);
    }

    private Flowable<JSONObject[]> downloadItemsBatch(JSArray info) {
        AppMethodBeat.i(50369);
        List<Flowable<JSONObject>> arrayObservables = new ArrayList<>();
        // Entries that are not objects, or that lack a string url and a numeric type, are skipped
        // silently. Example: infos [{url:"a",type:1}, {url:5}, {url:"b",type:2}] starts two
        // downloads and resolves with two results.
        for (JSValue jsValue : info.toArray()) {
            if (jsValue.isObject()) {
                JSObject object = jsValue.asObject();
                JSValue urlValue = object.getProperty("url");
                JSValue typeValue = object.getProperty("type");
                if (urlValue.isString() && typeValue.isNumber()) {
                    arrayObservables.add(downloadItem(urlValue.asString().toString(),
                            typeValue.asNumber().toInt()));
                }
            }
        }
        // With no valid entries the batch emits an empty array at once, so the promise resolves
        // with [] instead of waiting on downloads.
        if (arrayObservables.isEmpty()) {
            AppMethodBeat.o(50369);
            return Flowable.just(new JSONObject[0]);
        }
        // combineLatest emits only after every source has emitted at least once. Each item emits
        // one result, so the first emission holds all results, positioned like their sources. An
        // error from any source ends the combined stream with that error.
        Flowable<JSONObject[]> resultObservable = Flowable.combineLatest(arrayObservables.toArray(new Flowable[arrayObservables.size()]),
                new Function<Object[], JSONObject[]>() {
                    @Override
                    public JSONObject[] apply(Object[] objects) throws Exception {
                        // Casts each combined value back to JSONObject; every source built by
                        // downloadItem emits only JSONObject, so the cast holds.
                        AppMethodBeat.i(47001);
                        List<JSONObject> jsonObjects = new ArrayList<>();
                        for (Object object : objects) {
                            jsonObjects.add((JSONObject) object);
                        }
                        JSONObject[] result = jsonObjects.toArray(new JSONObject[jsonObjects.size()]);
                        AppMethodBeat.o(47001);
                        return result;
                    }
                });
        AppMethodBeat.o(50369);
        return resultObservable;
    }

    private Flowable<JSONObject> downloadItem(final String url, final int type) {
        AppMethodBeat.i(50375);
        // Wraps a single Downloader download. On success it emits {path, type}, with type
        // echoed unchanged. A load error, a JSON error, or an exception thrown while starting the
        // download goes to the emitter as an error.
        Flowable<JSONObject> itemFlowable = Flowable.create(emitter -> {
            AppMethodBeat.i(50385);
            try {
                Downloader.getInstance().download(new BaseDownloadTask() {
                    @Override
                    public String getCacheDir() {
                        AppMethodBeat.i(55029);
                        // Files are downloaded into the cache directory of the Android context
                        // that owns this Doric page.
                        String cacheDir = getDoricContext().getContext().
                                getCacheDir().getAbsolutePath();
                        AppMethodBeat.o(55029);
                        return cacheDir;
                    }

                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public void onLoadSuccess(String filePath) {
                        AppMethodBeat.i(55045);
                        // Calls BaseDownloadTask's own handling before emitting.
                        super.onLoadSuccess(filePath);
                        JSONObject result = new JSONObject();
                        try {
                            result.put("path", filePath);
                            result.put("type", type);
                            emitter.onNext(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            emitter.onError(e);
                        }
                        AppMethodBeat.o(55045);
                    }

                    @Override
                    public void onLoadError(Exception e) {
                        AppMethodBeat.i(55050);
                        super.onLoadError(e);
                        emitter.onError(e);
                        AppMethodBeat.o(55050);
                    }
                });
            } catch (Exception e) {
                emitter.onError(e);
            }
            AppMethodBeat.o(50385);
        }, BackpressureStrategy.LATEST);
        AppMethodBeat.o(50375);
        return itemFlowable;
    }

}
