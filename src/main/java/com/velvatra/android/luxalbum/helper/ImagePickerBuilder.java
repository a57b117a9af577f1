package com.velvatra.android.luxalbum.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.ui.ImagePickerActivity;
import com.velvatra.environment.EnvironmentService;

import java.util.ArrayList;
import java.util.Set;

import interceptor.Interceptor;

/**
 * Fluent API for building Image selection options in startup
 */
public class ImagePickerBuilder {

    private final AlbumBuilder host;
    private final SelectionConfig selectionConfig;

    /**
     * Each builder takes SelectionConfig.obtain(), which resets the single shared instance.
     * Creating a second builder therefore wipes everything the first one set, and every setter
     * below writes into that shared object. mediaTypeExclusive is stored as enableSelectAll.
     */
    ImagePickerBuilder(AlbumBuilder host, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        AppMethodBeat.i(70040);
        this.host = host;
        selectionConfig = SelectionConfig.obtain();
        selectionConfig.mimeTypes = mimeTypes;
        selectionConfig.enableSelectAll = mediaTypeExclusive;
        AppMethodBeat.o(70040);
    }

    /**
     * Whether to filter item which is not supported by the mimeTypes those you set in {@link AlbumBuilder#from}
     *
     * @param enable whether to filter item
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setFilterEnabled(boolean enable) {
        selectionConfig.isFilterEnabled = enable;
        return this;
    }

    /**
     * Maximum selectable count.
     *
     * @param maxSelectable Maximum selectable count. default is 1.
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setMaxSelectable(int maxSelectable) {
        AppMethodBeat.i(70056);
        // o is called before each throw so the trace pair stays balanced.
        if (maxSelectable < 1) {
            IllegalArgumentException e = new IllegalArgumentException("maxSelectable must be greater than or equal to one");
            AppMethodBeat.o(70056);
            throw e;
        }
        // After obtain() both per-type limits are 0. This only throws if they were set on the
        // shared config after this builder was created.
        if (selectionConfig.maxImageSelectable > 0 || selectionConfig.maxVideoSelectable > 0) {
            IllegalStateException e = new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
            AppMethodBeat.o(70056);
            throw e;
        }
        selectionConfig.maxSelectable = maxSelectable;
        AppMethodBeat.o(70056);
        return this;
    }

    /**
     * @param cropRatio 裁剪框比例
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setCropRatio(float cropRatio) {
        // Writes the field directly, so the 0.75–2 clamp in SelectionConfig.setCropRatio does not
        // apply here; for example 0 stays 0 and 3 stays 3.
        selectionConfig.cropRatio = cropRatio;
        return this;
    }

    /**
     * 裁剪模式
     *
     * @param cropBorderWidth 裁剪模式，见 SelectionConfig 中的 CROP_MODE_* 常量
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setCropBorderWidth(int cropBorderWidth) {
        selectionConfig.cropBorderWidth = cropBorderWidth;
        return this;
    }

    /**
     * Enable crop.
     *
     * @param enable Whether crop is enabled.
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setCropEnabled(boolean enable) {
        selectionConfig.isCropEnabled = enable;
        return this;
    }

    /**
     * Enable video crop.
     *
     * @param enable Whether video crop is enabled.
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setEnableCropVideo(boolean enable) {
        selectionConfig.enableCropVideo = enable;
        return this;
    }

    /**
     * 可被选择的最小的视频时长
     *
     * @param minDuration 最小的视频时长
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setSelectMinDuration(int minDuration) {
        selectionConfig.selectMinDuration = minDuration;
        return this;
    }

    /**
     * 视频裁剪，最小截取时长
     *
     * @param minStart 最小截取时长
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setCropMinDuration(int minStart) {
        selectionConfig.cropMinDuration = minStart;
        return this;
    }

    /**
     * 视频裁剪，最大截取时长
     *
     * @param maxEnd 最大截取时长
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setCropMaxDuration(int maxEnd) {
        selectionConfig.cropMaxDuration = maxEnd;
        return this;
    }

    public ImagePickerBuilder setRotate(boolean isRotate) {
        selectionConfig.isRotate = isRotate;
        return this;
    }

    /**
     * 自定义过滤器
     *
     * @param interceptor 过滤器
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder addInterceptor(Interceptor interceptor) {
        AppMethodBeat.i(70092);
        // The list is created even when interceptor is null, so interceptors is non-null after any
        // call. Non-null interceptors accumulate across calls until the next reset.
        if (selectionConfig.interceptors == null) {
            selectionConfig.interceptors = new ArrayList<>();
        }
        if (interceptor != null) {
            selectionConfig.interceptors.add(interceptor);
        }
        AppMethodBeat.o(70092);
        return this;
    }

    /**
     * 自定义跳转
     *
     * @param pageDispatcher 跳转实现
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setPageDispatcher(PageDispatcher pageDispatcher) {
        // A null argument keeps the current dispatcher, which is null right after a reset.
        if (pageDispatcher != null) {
            selectionConfig.pageDispatcher = pageDispatcher;
        }
        return this;
    }

    /**
     * @param isShow 是否显示
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setVisible(boolean isShow) {
        selectionConfig.isVisible = isShow;
        return this;
    }

    /**
     * Whether can use camera which is located in pictures page.
     *
     * @param useCamera Whether can use camera.
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setUseCamera(boolean useCamera) {
        AppMethodBeat.i(70110);
        selectionConfig.isUseCamera = useCamera;
        // For package a.b the authority is "a.b.fileprovider". Passing false does not clear a
        // captureConfig set by an earlier true.
        if (useCamera) {
            String authority = EnvironmentService.getInstance().getContext().getPackageName() + ".fileprovider";
            setCaptureConfig(new CaptureStrategy(false, authority, "imagepciker_capture"));
        }
        AppMethodBeat.o(70110);
        return this;
    }

    /**
     * Whether clicking that the selected image can be original.
     *
     * @param isOriginalCheck Whether original check is enabled.
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setOriginalCheck(boolean isOriginalCheck) {
        selectionConfig.isOriginalCheck = isOriginalCheck;
        return this;
    }

    /**
     * @param captureConfig config
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setCaptureConfig(CaptureStrategy captureConfig) {
        selectionConfig.captureConfig = captureConfig;
        return this;
    }

    /**
     * Number of items in each row of the grid.
     *
     * @param spanCount Photo screen for each row.
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setSpanCount(int spanCount) {
        AppMethodBeat.i(70119);
        // reset uses 3 columns, and AlbumLauncher always passes 4.
        if (spanCount < 1) {
            IllegalArgumentException e = new IllegalArgumentException("spanCount cannot be less than 1");
            AppMethodBeat.o(70119);
            throw e;
        }
        selectionConfig.spanCount = spanCount;
        AppMethodBeat.o(70119);
        return this;
    }

    /**
     * Whether show gif images on grid item.
     *
     * @param showGif Whether show .
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setShowGif(boolean showGif) {
        selectionConfig.isShowGif = showGif;
        return this;
    }

    /**
     * 开箱即选，重新进入选中逻辑
     *
     * @param extraBundle 额外参数
     * @return Option for fluent API.
     */
    public ImagePickerBuilder setExtraBundle(Bundle extraBundle) {
        selectionConfig.extraBundle = extraBundle;
        return this;
    }

    /**
     * Start to select images.
     *
     * @param requestCode Identity of the request Activity or Fragment.
     */
    public void startForResult(int requestCode) {
        AppMethodBeat.i(70148);
        // With no Activity on the host this returns silently: nothing launches and no result will
        // ever arrive.
        Activity activity = host.getActivity();
        if (activity == null) {
            AppMethodBeat.o(70148);
            return;
        }
        launchActivity(activity, requestCode);
        AppMethodBeat.o(70148);
    }

    private void launchActivity(Activity activity, int requestCode) {
        AppMethodBeat.i(70166);
        // pickerSource is set back to IMAGE_PICKER on every launch, and isBottomInImagePicker
        // depends on that value.
        selectionConfig.pickerSource = PickerSource.IMAGE_PICKER;
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        // Uses the same extra key that AlbumLauncher passes for preselected items.
        intent.putExtra("extra_default_bundle", selectionConfig.extraBundle);

        Fragment fragment = host.getFragment();
        // Starting from the Fragment sends the result to the Fragment's onActivityResult rather
        // than the Activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        AppMethodBeat.o(70166);
    }

    public ImagePickerBuilder setSelectStyle(SelectStyle selectStyle) {
        selectionConfig.selectStyle = selectStyle;
        return this;
    }

    public ImagePickerBuilder setEditType(EditType editType) {
        selectionConfig.editType = editType;
        return this;
    }

    /**
     * @param type 默认是正方形的边框
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setSquareRatioCropBorderType(SquareRatioCropBorderType type) {
        AppMethodBeat.i(70196);
        selectionConfig.setSquareRatioCropBorderType(type);
        AppMethodBeat.o(70196);
        return this;
    }

    // UI 自定义配置

    /**
     * @param themeColor 主题色
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setThemeColor(int themeColor) {
        AppMethodBeat.i(70231);
        selectionConfig.setThemeColor(themeColor);
        AppMethodBeat.o(70231);
        return this;
    }

    /**
     * @param sendBtnDrawable 发送按钮图片
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setSendBtnDrawable(Drawable sendBtnDrawable) {
        AppMethodBeat.i(70239);
        selectionConfig.setSendBtnDrawable(sendBtnDrawable);
        AppMethodBeat.o(70239);
        return this;
    }

    /**
     * @param checkDrawable 勾选图片
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setCheckDrawable(Drawable checkDrawable) {
        AppMethodBeat.i(70242);
        selectionConfig.setCheckDrawable(checkDrawable);
        AppMethodBeat.o(70242);
        return this;
    }

    /**
     * @param sendBtnHeight 发送按钮高度
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setSendBtnHeight(int sendBtnHeight) {
        AppMethodBeat.i(70247);
        selectionConfig.setSendBtnHeight(sendBtnHeight);
        AppMethodBeat.o(70247);
        return this;
    }

    /**
     * @param checkNumColor 角标字体颜色
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setCheckNumColor(int checkNumColor) {
        AppMethodBeat.i(70251);
        selectionConfig.setCheckNumColor(checkNumColor);
        AppMethodBeat.o(70251);
        return this;
    }

    /**
     * @param nextStepColor 下一步按钮背景色
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setNextStepColor(ColorStateList nextStepColor) {
        AppMethodBeat.i(70256);
        selectionConfig.setNextStepColor(nextStepColor);
        AppMethodBeat.o(70256);
        return this;
    }

    /**
     * @param nextStepString 下一步文案
     * @return {@link ImagePickerBuilder} for fluent API.
     */
    public ImagePickerBuilder setNextStepString(String nextStepString) {
        AppMethodBeat.i(70259);
        selectionConfig.setNextStepString(nextStepString);
        AppMethodBeat.o(70259);
        return this;
    }

}
