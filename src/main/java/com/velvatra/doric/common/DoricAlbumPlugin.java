/*
 * Bridges Doric scripts to the device album. open launches a multi-pick picker configured from
 * script flags and resolves with the chosen image paths. saveToAlbum asks for storage permission
 * and then copies the listed local files into the gallery. Both methods first unwrap the Activity
 * behind the Doric context and reject at once when it is unusable. Both then switch to the UI
 * thread before touching the picker or the permission helper.
 */
package com.velvatra.doric.common;

import android.app.Activity;
import android.text.TextUtils;

import com.github.midatix.jscore.JSValue;
import com.github.midatix.jscore.JavaValue;
import com.github.midatix.jscore.JSObject;
import com.velvatra.android.luxalbum.helper.AlbumLauncher;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.helper.AlbumCallbacks;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.util.permission.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.info.CollectionUtils;
import app.toast.LuxToast;
import gallery.MediaSaver;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "album")
public class DoricAlbumPlugin extends DoricJavaPlugin {
    public DoricAlbumPlugin(DoricContext doricContext) {
        super(doricContext);
    }

    @DoricMethod
    public void saveToAlbum(JSObject params, DoricPromise promise) {
        // A null result, meaning no Activity is behind the context, rejects the promise, as does a
        // finishing Activity.
        Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
        if (activity == null || activity.isFinishing()) {
            promise.reject();
            return;
        }
        activity.runOnUiThread(()->{
            // On grant the save runs; on denial the promise is rejected.
            PermissionHelper.INSTANCE.requestStoragePermission(activity, ()->saveMediaToGrally(activity, params, promise),()->promise.reject());
        });
    }

    @DoricMethod
    public void open(JSObject params, DoricPromise promise) {
        // Properties are read before the UI-thread hop. Each may be absent, and the asBoolean,
        // asFloat and asInt helpers below supply the fallbacks.
        JSValue needGif = params.getProperty("needGif");
        JSValue maxPickCount = params.getProperty("maxPickCount");
        JSValue aspectRatio = params.getProperty("aspectRatio");
        JSValue hideCamera = params.getProperty("hideCamera");
        JSValue hideRotate = params.getProperty("hideRotate");
        JSValue skipCropImageReview = params.getProperty("skipCropImageReview");

        Activity activity = YPPDoricUtility.unwrap(getDoricContext().getContext());
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            promise.reject();
            return;
        }
        activity.runOnUiThread(()->{
            // hideCamera falls back to true, unlike the other flags, so with no hideCamera
            // property the picker gets showCamera(false). cropReview and showRotate default to on,
            // needGif to off, and aspectRatio to 0.
            LuxAlbumConfig config = new LuxAlbumConfig.Builder().needGif(YPPDoricUtility.asBoolean(needGif, false))
                    .cropReview(!YPPDoricUtility.asBoolean(skipCropImageReview, false))
                    .aspectRatio(YPPDoricUtility.asFloat(aspectRatio, 0f))
                    .showRotate(!YPPDoricUtility.asBoolean(hideRotate, false))
                    .showCamera(!YPPDoricUtility.asBoolean(hideCamera, true))
                    .build();
            // maxPickCount falls back to 1, giving single selection when the script omits it.
            AlbumLauncher.pickMany(activity, YPPDoricUtility.asInt(maxPickCount, 1), config).start(new AlbumCallbacks.VideoPickCallback<List<AlbumItem>>() {
                @Override
                public void onResult(List<AlbumItem> list) {
                    List results = new ArrayList<>();

                    // A null or empty list resolves with an empty array rather than rejecting.
                    if (!CollectionUtils.isEmpty(list)) {
                        for (AlbumItem albumItem : list) {
                            // Items without a path are dropped, so the array may be shorter than
                            // the selection. For example, two picks where one has an empty path
                            // resolve as an array with one {"imagePath": ...} entry.
                            if (albumItem != null && !TextUtils.isEmpty(albumItem.path)) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("imagePath", albumItem.path);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                results.add(jsonObject);
                            }
                        }
                    }
                    JSONArray jsonArray = new JSONArray(results);
                    promise.resolve(new JavaValue(jsonArray));
                }

                @Override
                public void onError(Throwable error) {
                    // Errors reject with an empty value, carrying no detail from the Throwable.
                    promise.reject(new JavaValue());
                }

                @Override
                public void onFinish() {

                }
            });
        });
    }

    /**
     * Runs only after storage permission is granted. It expects params.infos to be an array of
     * {path, type}; a non-array rejects, while bad entries are skipped one by one.
     */
    private void saveMediaToGrally(Activity activity, JSObject params, DoricPromise promise) {
        JSValue infosValue = params.getProperty("infos");
        if (!infosValue.isArray()) {
            promise.reject();
            return;
        }
        final JSValue[] infos = infosValue.asArray().toArray();
        for (JSValue item : infos) {
            JSObject object = item.asObject();
            final JSValue pathValue = object.getProperty("path");
            final JSValue typeValue = object.getProperty("type");

            // Entries whose path is not a string or whose type is not a number are skipped without
            // any report.
            if (!pathValue.isString() || !typeValue.isNumber()) {
                continue;
            }
            String path = pathValue.toString();
            int type = typeValue.asNumber().toInt();

            File file = new File(path);
            if (!file.exists()) {
                continue;
            }
            // Type 1 goes through saveToGallery and type 2 through saveToGalleryFallback. Any
            // other type, like a missing file, saves nothing.
            if (type == 1) {
                MediaSaver.saveToGallery(activity, file);
            } else if (type == 2) {
                MediaSaver.saveToGalleryFallback(activity, file);
            }
        }
        // The toast and resolve follow the loop regardless of how many entries were saved,
        // including zero.
        LuxToast.showIconFontDefault(ColorUtils.getString(R.string.doriccommon_save_success));
        promise.resolve();
    }
}
