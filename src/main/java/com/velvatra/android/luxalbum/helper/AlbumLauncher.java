/*
 * Launches the image picker activity to get one image, several images or a video, and reports the
 * outcome through an AlbumCallbacks object that each public method returns at once. Each public
 * entry point passes its host to a private internal method. That method fills in a default config
 * when none is given, picks a live Fragment or Activity as host, copies the config into the
 * builder from AlbumBuilder, and starts ImagePickerActivity with request code 1005 through
 * ActivityResultHelper. When the picker returns, the matching handler checks the request and
 * result codes, reads the selection from the result Intent and calls onSuccess or onError on that
 * same callbacks object.
 */
package com.velvatra.android.luxalbum.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.android.luxalbum.video.VideoItem;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.activityresult.ActivityResultHelper;

import java.util.ArrayList;
import java.util.List;

import selection.SelectedItemCollection;
import app.device.info.CollectionUtils;

/**
 * 封装了拉起相册所需的基本入参
 */
public class AlbumLauncher {

    /**
     * 用于从 Activity 中拉起相册，获取一张图片
     *
     * @param activity Activity
     * @param config   参数
     * @return Result
     */
    public static AlbumCallbacks<AlbumItem> pickOne(Activity activity, LuxAlbumConfig config) {
        AppMethodBeat.i(69352);
        // Passing null for the fragment sends pickOneInternal to its Activity branch of the host
        // check.
        AlbumCallbacks<AlbumItem> item = pickOneInternal(activity, null, config);
        AppMethodBeat.o(69352);
        return item;
    }

    /**
     * 用于从 Fragment 中拉起相册，获取一张图片
     *
     * @param fragment Fragment
     * @param config   参数
     * @return Result
     */
    public static AlbumCallbacks<AlbumItem> pickOne(Fragment fragment, LuxAlbumConfig config) {
        AppMethodBeat.i(69356);
        // With a null activity, a Fragment that is not added gets the not-alive error instead of a
        // launch.
        AlbumCallbacks<AlbumItem> item = pickOneInternal(null, fragment, config);
        AppMethodBeat.o(69356);
        return item;
    }

    /**
     * 用于从 Activity 中拉起相册，获取多张图片
     *
     * @param activity Activity
     * @param maxCount 最大张数
     * @param config   参数
     * @return Result
     */
    public static AlbumCallbacks<List<AlbumItem>> pickMany(Activity activity, int maxCount, LuxAlbumConfig config) {
        AppMethodBeat.i(69361);
        AlbumCallbacks<List<AlbumItem>> items = pickManyInternal(activity, null, maxCount, config);
        AppMethodBeat.o(69361);
        return items;
    }

    /**
     * 用于从 Activity 或 Fragment 中拉起相册，获取多张图片
     *
     * @param activity Activity
     * @param fragment Fragment
     * @param maxCount 最大张数
     * @param config   参数
     * @return Result
     */
    private static AlbumCallbacks<List<AlbumItem>> pickManyInternal(Activity activity, Fragment fragment, int maxCount,
                                                                       LuxAlbumConfig config) {
        AppMethodBeat.i(69413);
        // Created before any checks, so the same object is returned and captured by the result
        // lambda, and every exit path reports to it.
        final AlbumCallbacks listener = new AlbumCallbacks<List<AlbumItem>>();

        // A null config is replaced by a default-built one, so the field reads below never hit a
        // null config.
        if (null == config) {
            config = new LuxAlbumConfig.Builder().build();
        }
        AlbumBuilder builder;
        ActivityResultHelper checker;
        // The Fragment is tried first, so a live Fragment wins when both hosts are given. A
        // Fragment that is not added, or an Activity that is finishing or destroyed, falls to the
        // else branch.
        if (null != fragment && fragment.isAdded()) {
            builder = AlbumBuilder.from(fragment);
            checker = ActivityResultHelper.from(fragment);
        } else if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            builder = AlbumBuilder.from(activity);
            checker = ActivityResultHelper.from(activity);
        } else {
            // onError is called before the caller even has the object, and no picker is started.
            listener.onError(new RuntimeException("Activity or Fragment is not alive"));
            AppMethodBeat.o(69413);
            return listener;
        }

        //选择张数，至少一张
        int count = Math.max(1, maxCount);

        // Stays null when config.data is null or empty, so the picker starts with nothing
        // preselected.
        Bundle def = null;
        if (!CollectionUtils.isEmpty(config.data)) {
            // The collection is restored from a null Bundle to give it an empty starting state,
            // then filled with the preselected items and serialized into def.
            SelectedItemCollection collection = new SelectedItemCollection(EnvironmentService.getInstance().getContext());
            collection.restore((Bundle) null);
            collection.setItems(config.data);
            def = collection.toBundle();
        }

        // GIFs are added to the MIME set only when isShowGif is true, and the same flag goes to
        // setShowGif. isCrop false maps to CROP_MODE_SQUARE and true to CROP_MODE_ORIGINAL. edit
        // true selects FULL_EDIT, otherwise ONLY_CROP. def goes both to setExtraBundle and, in the
        // launch below, as the extra_default_bundle pair, and the lambda captures the clamped
        // count to choose how the result is parsed.
        builder.choose(config.isShowGif ? MimeType.ofImageIncludeGif() : MimeType.ofImage(), false)
                .setFilterEnabled(true)
                .setSpanCount(4)
                .setSelectStyle(config.isCountable ? SelectStyle.COUNTABLE : SelectStyle.NORMAL)
                .setShowGif(config.isShowGif)
                .setMaxSelectable(count)
                .setCropRatio(config.cropRatio)
                .setPageDispatcher(config.pageDispatcher)
                .setExtraBundle(def)
                .setCropBorderWidth(!config.isCrop ? SelectionConfig.CROP_MODE_SQUARE : SelectionConfig.CROP_MODE_ORIGINAL)
                .setEditType(config.edit ? EditType.FULL_EDIT : EditType.ONLY_CROP)
                .setOriginalCheck(config.original)
                .setRotate(config.isRotate)
                .setThemeColor(config.themeColor)
                .setSendBtnDrawable(config.sendBtnDrawable)
                .setCheckDrawable(config.checkDrawable)
                .setSendBtnHeight(config.sendBtnHeight)
                .setCheckNumColor(config.checkNumColor)
                .setNextStepColor(config.nextStepColor)
                .setNextStepString(config.nextStepString)
                .setUseCamera(config.isUseCamera);

        // 1005: 相册请求码
        checker.startForResult(ImagePickerActivity.class, 1005,
                Pair.create("extra_default_bundle", def),
                (requestCode, resultCode, data) -> handleManyResult(count, listener, requestCode, resultCode, data));
        AppMethodBeat.o(69413);
        return listener;
    }

    /**
     * requestNum is the clamped count. A maxCount of 0 or 1 gives 1 and takes the single-image
     * branch, while a maxCount of 9 reads the multi-selection bundle.
     */
    private static void handleManyResult(int requestNum, AlbumCallbacks listener,
                                         int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(69737);
        // 121: 图片选择成功的返回码
        if (requestCode == 1005 && resultCode == 121 && data != null) {
            // Any exception thrown while reading the result or inside onSuccess is caught here and
            // passed to onError.
            try {
                // The extra_result_bundle key is read in two shapes. With one pick it is a
                // parcelable list. With more it is a Bundle whose list sits under state_selection.
                if (requestNum == 1) {
                    //选择一张图片时，走单图的回调逻辑
                    ArrayList<AlbumItem> items = data.getParcelableArrayListExtra("extra_result_bundle");
                    // Only index 0 is used. A missing or empty list, or a first element that is
                    // not an AlbumItem, gives the Result is Empty error.
                    if (CollectionUtils.isValidIndex(items, 0)) {
                        Parcelable parcelable = items.get(0);
                        if (parcelable instanceof AlbumItem) {
                            AlbumItem item = (AlbumItem) parcelable;
                            // The single item is wrapped in a one-element list so the callback
                            // still receives a List, as in the multi-pick case.
                            List<AlbumItem> list = new ArrayList<>();
                            list.add(item);
                            listener.onSuccess(list);
                        } else {
                            listener.onError(new RuntimeException("Result is Empty"));
                        }
                    } else {
                        listener.onError(new RuntimeException("Result is Empty"));
                    }
                } else {
                    Bundle bundle = data.getBundleExtra("extra_result_bundle");
                    if (null != bundle) {
                        ArrayList<AlbumItem> items = bundle.getParcelableArrayList("state_selection");
                        // A missing or empty state_selection list is reported as an error, never
                        // as an empty success.
                        if (!CollectionUtils.isEmpty(items)) {
                            listener.onSuccess(items);
                        } else {
                            listener.onError(new RuntimeException("Result is Empty"));
                        }
                    } else {
                        listener.onError(new RuntimeException("Result is Empty"));
                    }
                }
            } catch (Exception e) {
                listener.onError(e);
            }
        } else {
            // Reached on another request code, any result code other than 121 such as a cancel, or
            // a null Intent.
            listener.onError(new IllegalArgumentException("No Result"));
        }
        AppMethodBeat.o(69737);
    }

    /**
     * 用于从 Activity 或 Fragment 中拉起相册，获取一张图片
     *
     * @param activity Activity
     * @param fragment Fragment
     * @param config   参数
     * @return Result
     */
    private static AlbumCallbacks<AlbumItem> pickOneInternal(Activity activity, Fragment fragment, LuxAlbumConfig config) {
        // Launches through ActivityResultHelper without extras. There are no
        // preselected items and the maximum is fixed at 1. addInterceptor skips a null
        // interceptor.
        AppMethodBeat.i(69439);

        final AlbumCallbacks listener = new AlbumCallbacks<AlbumItem>();

        if (null == config) {
            config = new LuxAlbumConfig.Builder().build();
        }
        AlbumBuilder builder;
        ActivityResultHelper activityHelper;
        // Same host rule as pickManyInternal: an added Fragment first, then a live Activity,
        // otherwise an immediate error.
        if (null != fragment && fragment.isAdded()) {
            builder = AlbumBuilder.from(fragment);
            activityHelper = ActivityResultHelper.from(fragment);
        } else if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            builder = AlbumBuilder.from(activity);
            activityHelper = ActivityResultHelper.from(activity);
        } else {
            listener.onError(new RuntimeException("Activity or Fragment is not alive"));
            AppMethodBeat.o(69439);
            return listener;
        }
        // Unlike the multi-pick path, this sets no selection style, edit type, preselection or UI
        // colours. setVisible takes isShowCropBtn, and setSquareRatioCropBorderType is applied
        // only on this path. The isCrop mapping is the same as for multi-pick.
        builder.choose(config.isShowGif ? MimeType.ofImageIncludeGif() : MimeType.ofImage(), false)
                .setFilterEnabled(true)
                .setSpanCount(4)
                .setShowGif(config.isShowGif)
                .setMaxSelectable(1)
                .setVisible(config.isShowCropBtn)
                .addInterceptor(config.interceptor)
                .setPageDispatcher(config.pageDispatcher)
                .setCropBorderWidth(!config.isCrop ? SelectionConfig.CROP_MODE_SQUARE : SelectionConfig.CROP_MODE_ORIGINAL)
                .setCropRatio(config.cropRatio)
                .setSquareRatioCropBorderType(config.squareRatioCropBorderType)
                .setRotate(config.isRotate)
                .setUseCamera(config.isUseCamera);
        activityHelper.startForResult(ImagePickerActivity.class, 1005,
                (requestCode, resultCode, data) -> handleOneResult(listener, requestCode, resultCode, data));
        AppMethodBeat.o(69439);
        return listener;
    }

    private static void handleOneResult(AlbumCallbacks listener,
                                        int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(69712);
        // Uses the same request code 1005 and success code 121 as the multi-pick handler; anything
        // else is reported as No Result.
        if (requestCode == 1005 && resultCode == 121 && data != null) {
            try {
                // Read as a parcelable list, the same shape the multi-pick handler expects when
                // requestNum is 1.
                ArrayList<AlbumItem> items = data.getParcelableArrayListExtra("extra_result_bundle");
                if (CollectionUtils.isValidIndex(items, 0)) {
                    Parcelable parcelable = items.get(0);
                    if (parcelable instanceof AlbumItem) {
                        AlbumItem item = (AlbumItem) parcelable;
                        // Delivered as a single AlbumItem rather than a list, to match
                        // AlbumCallbacks<AlbumItem>.
                        listener.onSuccess(item);
                    } else {
                        listener.onError(new RuntimeException("Result is Empty"));
                    }
                } else {
                    listener.onError(new RuntimeException("Result is Empty"));
                }
            } catch (Exception e) {
                listener.onError(e);
            }
        } else {
            listener.onError(new IllegalArgumentException("No Result"));
        }
        AppMethodBeat.o(69712);
    }

    /**
     * 从 Activity 中拉起相册，获取视频
     *
     * @param activity Activity
     * @param config   设置
     * @return 视频信息
     */
    public static AlbumCallbacks<VideoItem> pickVideo(Activity activity, LuxAlbumVideoConfig config) {
        AppMethodBeat.i(69443);
        final AlbumCallbacks<VideoItem> item = pickVideoInternal(activity, null, config);
        AppMethodBeat.o(69443);
        return item;
    }

    /**
     * 从 Activity 或 Fragment 中拉起相册，获取视频
     *
     * @param activity Activity
     * @param fragment Fragment
     * @param config   设置
     * @return 视频信息
     */
    private static AlbumCallbacks<VideoItem> pickVideoInternal(Activity activity, Fragment fragment, LuxAlbumVideoConfig config) {
        AppMethodBeat.i(69478);

        final AlbumCallbacks listener = new AlbumCallbacks<VideoItem>();

        if (null == config) {
            config = new LuxAlbumVideoConfig.LuxAlbumVideoConfigBuilder().build();
        }

        AlbumBuilder builder;
        ActivityResultHelper activityHelper;
        if (null != fragment && fragment.isAdded()) {
            builder = AlbumBuilder.from(fragment);
            activityHelper = ActivityResultHelper.from(fragment);
        } else if (null != activity && !activity.isFinishing() && !activity.isDestroyed()) {
            builder = AlbumBuilder.from(activity);
            activityHelper = ActivityResultHelper.from(activity);
        } else {
            listener.onError(new RuntimeException("Activity or Fragment is not alive"));
            AppMethodBeat.o(69478);
            return listener;
        }

        // Video MIME types are chosen with true as the second argument, where the image paths pass
        // false, and cropping is turned on whatever the config says. The config controls only the
        // camera, video cropping and the duration limits.
        builder.choose(MimeType.ofVideo(), true)
                .setFilterEnabled(true)
                .setCropEnabled(true)
                .setSpanCount(4)
                .setUseCamera(config.isUseCamera)
                .setEnableCropVideo(config.enableCropVideo)
                .setSelectMinDuration(config.selectMinDuration)
                .setCropMinDuration(config.cropMinDuration)
                .setCropMaxDuration(config.cropMaxDuration);
        activityHelper.startForResult(ImagePickerActivity.class, 1005,
                (requestCode, resultCode, data) -> handleVideoResult(listener, requestCode, resultCode, data));
        AppMethodBeat.o(69478);
        return listener;
    }

    private static void handleVideoResult(AlbumCallbacks listener,
                                          int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(69695);
        // 122: 视频选择成功的返回码
        if (requestCode == 1005
                && (resultCode == 122 || resultCode == Activity.RESULT_OK)
                && data != null) {
            // 122 or Activity.RESULT_OK counts as success here, while the image handlers accept
            // only 121. Absent extras are not checked: start, end, width and height fall back to
            // 0, path and uri to null, and onSuccess is still called.
            try {
                VideoItem videoItem = new VideoItem();
                videoItem.start = data.getIntExtra("start", 0);
                videoItem.end = data.getIntExtra("end", 0);
                videoItem.path = data.getStringExtra("videoUrl");
                videoItem.uri = data.getParcelableExtra("videoFileUri");
                videoItem.width = data.getIntExtra("videoWidth", 0);
                videoItem.height = data.getIntExtra("videoHeight", 0);
                listener.onSuccess(videoItem);
            } catch (Exception e) {
                listener.onError(e);
            }
        } else {
            // A cancel, any other result code, a different request code or a null Intent ends
            // here.
            listener.onError(new IllegalArgumentException("No Result"));
        }
        AppMethodBeat.o(69695);
    }

}
