/*
 * Holds the options the image picker reads, as public fields on one process-wide object.
 * SingletonHolder creates that object on the first getInstance call, and obtain returns the same
 * object after reset, so each new picker configuration overwrites the last one instead of getting
 * its own copy. The constructor fills only UI colours, enum defaults and the crop loader, while
 * reset also restores selection limits, filters, crop and video settings. The type queries combine
 * isFilterEnabled with a MIME set, and the drawable getters hand out fresh copies built from each
 * drawable's constant state.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.lux.utils.ColorUtils;

import java.util.List;
import java.util.Set;

import imagepicker.loader.GlideImageLoader;
import imagepicker.loader.ImageLoader;
import filter.ImageFilter;
import interceptor.Interceptor;

public class SelectionConfig {

    /**
     * The CROP_MODE_* values 2, 3 and 4 are what cropBorderWidth holds; reset sets that field to
     * 0, which matches none of them.
     */
    public static int SELECT_MODE_SINGLE = 1;
    public static int CROP_MODE_FREE = 2;
    public static int CROP_MODE_SQUARE = 3;
    public static int CROP_MODE_ORIGINAL = 4;

    public boolean isVisible;

    public List<Interceptor> interceptors;

    public PageDispatcher pageDispatcher;

    public Album album;

    public int previewCount;

    public SelectStyle selectStyle;

    public SelectTab selectTab;

    public AnimType animType;

    public EditType editType;

    public PickerSource pickerSource;

    public Set<MimeType> mimeTypes;

    public boolean enableSelectAll;

    public boolean isFilterEnabled;
    public int minSelectable;
    public int maxSelectable;
    /**
     * Both stay 0 after reset, and ImagePickerBuilder.setMaxSelectable throws if either is above
     * 0, so setting maxSelectable through the builder needs both at 0.
     */
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public List<ImageFilter> imageFilters;
    public boolean isUseCamera;
    /**
     * Set by ImagePickerBuilder.setUseCamera when the camera is on, using an authority made of the
     * app package name plus .fileprovider.
     */
    public CaptureStrategy captureConfig;
    public boolean isShowGif;

    /**
     * The count of each item in the list.
     */
    public int spanCount;

    public int previewPageSize;

    public float cropAspectScale;

    /**
     * A new GlideImageLoader is created in the constructor and again on every reset.
     */
    public ImageLoader cropper;

    public boolean isSquareCrop;

    public boolean isOriginalCheck;

    public boolean allowMultiplePreview;

    public int maxSelectTotal;

    public boolean isShowEmptyCount;

    public Bundle extraBundle;

    /**
     * 裁剪比例
     */
    public float cropRatio;

    public boolean isZoomable;

    public boolean isCropEnabled;

    /**
     * 裁剪模式，见 CROP_MODE_* 常量
     */
    public int cropBorderWidth;

    public int selectMinDuration;
    public int cropMinDuration;
    public int cropMaxDuration;

    public String placeholder;

    public boolean isRotate;

    public boolean enableCropVideo;

    public SquareRatioCropBorderType squareRatioCropBorderType;

    public int themeColor;

    public Drawable sendBtnDrawable;

    public Drawable checkDrawable;

    public int sendBtnHeight;

    public int checkNumColor;

    public ColorStateList nextStepColor;

    public int nextStepTextColor;

    public String nextStepString;

    /**
     * Pixel size of the first picked image in crop mode, set by the preview as the pick changes.
     */
    public Point imageSize;


    /**
     * Runs once, from SingletonHolder. Fields it skips keep Java defaults until the first reset:
     * maxSelectable 0, spanCount 0 and enableCropVideo false, against 1, 3 and true after reset.
     */
    private SelectionConfig() {
        AppMethodBeat.i(70309);
        // default UI

        isVisible = true;
        themeColor = ColorUtils.getColor(AlbumIds.ColorIds.THEME_COLOR);
        sendBtnDrawable = null;
        checkDrawable = null;
        sendBtnHeight = 0;
        checkNumColor = ColorUtils.getColor(AlbumIds.ColorIds.CHECK_NUM_COLOR);
        nextStepColor = null;
        nextStepTextColor = Color.WHITE;
        nextStepString = null;

        setSelectStyle(SelectStyle.NORMAL);
        setSelectTab(SelectTab.IMAGE);
        setEditType(EditType.ONLY_CROP);
        animType = AnimType.DEFAULT;
        pickerSource = PickerSource.IMAGE_PICKER;

        cropper = new GlideImageLoader();
        setSquareRatioCropBorderType(SquareRatioCropBorderType.SQUARE);
        AppMethodBeat.o(70309);
    }

    /**
     * Returns the shared object without resetting it, so callers see whatever the latest
     * configuration wrote.
     */
    public static SelectionConfig getInstance() {
        AppMethodBeat.i(70312);
        SelectionConfig selectionConfig = SingletonHolder.INSTANCE;
        AppMethodBeat.o(70312);
        return selectionConfig;
    }

    /**
     * Resets the shared object in place, so anyone still holding a reference from an earlier
     * obtain also sees the new defaults.
     */
    public static SelectionConfig obtain() {
        AppMethodBeat.i(70317);
        SelectionConfig selectionConfig = getInstance();
        selectionConfig.reset();
        AppMethodBeat.o(70317);
        return selectionConfig;
    }

    /**
     * album, previewCount and imageSize are not touched here, so their values carry over from
     * earlier use. The colour lookups repeat the constructor's, so a theme set by one caller does
     * not reach the next.
     */
    public void reset() {
        AppMethodBeat.i(70362);
        isVisible = true;

        interceptors = null;
        pageDispatcher = null;

        setSelectStyle(SelectStyle.NORMAL);
        setSelectTab(SelectTab.IMAGE);

        mimeTypes = null;
        enableSelectAll = true;
        isFilterEnabled = false;

        minSelectable = 0;
        // 1 keeps single selection as the default and satisfies the builder's rule that
        // maxSelectable be at least 1.
        maxSelectable = 1;
        maxImageSelectable = 0;
        maxVideoSelectable = 0;
        imageFilters = null;

        isUseCamera = false;
        captureConfig = null;

        spanCount = 3;
        previewPageSize = 0;
        cropAspectScale = 0.5f;
        cropper = new GlideImageLoader();
        isSquareCrop = true;
        isOriginalCheck = false;
        allowMultiplePreview = false;
        maxSelectTotal = Integer.MAX_VALUE;
        isShowEmptyCount = true;

        extraBundle = null;

        // Assigned directly, so this 0 skips the 0.75 to 2 clamp in setCropRatio.
        cropRatio = 0.f;
        isZoomable = false;
        isCropEnabled = false;
        cropBorderWidth = 0;

        selectMinDuration = 0;
        cropMinDuration = 0;
        cropMaxDuration = 0;

        placeholder = "";

        isRotate = false;

        setEditType(EditType.ONLY_CROP);
        animType = AnimType.DEFAULT;
        pickerSource = PickerSource.IMAGE_PICKER;
        isShowGif = false;
        enableCropVideo = true;

        themeColor = ColorUtils.getColor(AlbumIds.ColorIds.THEME_COLOR);
        sendBtnDrawable = null;
        checkDrawable = null;
        sendBtnHeight = 0;
        checkNumColor = ColorUtils.getColor(AlbumIds.ColorIds.CHECK_NUM_COLOR);
        nextStepColor = null;
        nextStepTextColor = Color.WHITE;
        nextStepString = null;

        setSquareRatioCropBorderType(SquareRatioCropBorderType.SQUARE);
        AppMethodBeat.o(70362);
    }

    /**
     * Clamps into [0.75, 2]: 3.0 becomes 2.0, 0.5 becomes 0.75 and 1.0 is kept. A NaN passes both
     * comparisons unchanged. ImagePickerBuilder.setCropRatio writes the field directly and does
     * not go through this clamp.
     */
    public void setCropRatio(float cropRatio) {
        if (cropRatio > 2.f) cropRatio = 2.f;
        if (cropRatio < 0.75f) cropRatio = 0.75f;
        this.cropRatio = cropRatio;
    }

    public void setSquareRatioCropBorderType(SquareRatioCropBorderType squareRatioCropBorderType) {
        this.squareRatioCropBorderType = squareRatioCropBorderType;
    }

    /**
     * With filtering off, the MIME set is not consulted. containsAll is a subset test, so a single
     * image format qualifies, and so does an empty set.
     */
    public boolean isImageOnly() {
        AppMethodBeat.i(70396);
        boolean isImageOnly = isFilterEnabled && MimeType.ofImage().containsAll(mimeTypes);
        AppMethodBeat.o(70396);
        return isImageOnly;
    }

    /**
     * Same subset test against the video types, so with an empty MIME set both isImageOnly and
     * isVideoOnly return true.
     */
    public boolean isVideoOnly() {
        AppMethodBeat.i(70398);
        boolean isVideoOnly = isFilterEnabled && MimeType.ofVideo().containsAll(mimeTypes);
        AppMethodBeat.o(70398);
        return isVideoOnly;
    }

    /**
     * Uses equals instead of containsAll, so the MIME set must match the GIF set exactly.
     */
    public boolean isGifOnly() {
        AppMethodBeat.i(70404);
        boolean isGifOnly = isFilterEnabled && MimeType.ofGif().equals(mimeTypes);
        AppMethodBeat.o(70404);
        return isGifOnly;
    }

    /**
     * This and the next two queries test a set passed in by the caller instead of mimeTypes, still
     * gated on isFilterEnabled.
     */
    public boolean isAllImageIncludeGif(Set<MimeType> types) {
        AppMethodBeat.i(70411);
        boolean isAllImageIncludeGif = isFilterEnabled && MimeType.ofImageIncludeGif().containsAll(types);
        AppMethodBeat.o(70411);
        return isAllImageIncludeGif;
    }

    public boolean isAllVideo(Set<MimeType> types) {
        AppMethodBeat.i(70415);
        boolean isAllVideo = isFilterEnabled && MimeType.ofVideo().containsAll(types);
        AppMethodBeat.o(70415);
        return isAllVideo;
    }

    public boolean isAllGif(Set<MimeType> types) {
        AppMethodBeat.i(70421);
        boolean isAllGif = isFilterEnabled && MimeType.ofGif().equals(types);
        AppMethodBeat.o(70421);
        return isAllGif;
    }

    public void setSelectStyle(SelectStyle selectStyle) {
        this.selectStyle = selectStyle;
    }

    public void setSelectTab(SelectTab selectTab) {
        this.selectTab = selectTab;
    }

    public void setEditType(EditType editType) {
        this.editType = editType;
    }

    /**
     * True only for SelectStyle.COUNTABLE, which AlbumLauncher sets when config.isCountable is
     * true.
     */
    public boolean isCountable() {
        return selectStyle == SelectStyle.COUNTABLE;
    }

    /**
     * Each bottom-in query needs animType BOTTOM_IN and the matching pickerSource. reset sets
     * animType to DEFAULT, so all three are false until something changes it.
     */
    public boolean isBottomInImagePicker() {
        return animType != null && animType == AnimType.BOTTOM_IN && pickerSource == PickerSource.IMAGE_PICKER;
    }

    public boolean isBottomInEdit() {
        return animType != null && animType == AnimType.BOTTOM_IN && pickerSource == PickerSource.EDIT;
    }

    public boolean isBottomInPreview() {
        return animType != null && animType == AnimType.BOTTOM_IN && pickerSource == PickerSource.PREVIEW;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public void setSendBtnDrawable(Drawable sendBtnDrawable) {
        this.sendBtnDrawable = sendBtnDrawable;
    }

    public void setCheckDrawable(Drawable checkDrawable) {
        this.checkDrawable = checkDrawable;
    }

    public void setSendBtnHeight(int sendBtnHeight) {
        this.sendBtnHeight = sendBtnHeight;
    }

    /**
     * Builds a new Drawable from the constant state so each caller gets its own instance. Returns
     * null when no drawable was set or it has no constant state.
     */
    public Drawable getSendBtnDrawable() {
        AppMethodBeat.i(70468);
        if (sendBtnDrawable != null && sendBtnDrawable.getConstantState() != null) {
            Drawable drawable = sendBtnDrawable.getConstantState().newDrawable();
            AppMethodBeat.o(70468);
            return drawable;
        }
        AppMethodBeat.o(70468);
        return null;
    }

    /**
     * Same copy rule as getSendBtnDrawable.
     */
    public Drawable getCheckDrawable() {
        AppMethodBeat.i(70475);
        if (checkDrawable != null && checkDrawable.getConstantState() != null) {
            Drawable drawable = checkDrawable.getConstantState().newDrawable();
            AppMethodBeat.o(70475);
            return drawable;
        }
        AppMethodBeat.o(70475);
        return null;
    }

    public void setCheckNumColor(int checkNumColor) {
        this.checkNumColor = checkNumColor;
    }

    public void setNextStepColor(ColorStateList nextStepColor) {
        this.nextStepColor = nextStepColor;
    }

    public void setNextStepString(String nextStepString) {
        this.nextStepString = nextStepString;
    }

    /**
     * reset does not clear this field, so a size set during one pick remains until overwritten.
     */
    public void setImageSize(Point imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * The JVM runs this static initializer once, on the first access from getInstance, and that is
     * when the constructor runs.
     */
    private static final class SingletonHolder {

        private static final SelectionConfig INSTANCE;

        static {
            AppMethodBeat.i(70277);
            INSTANCE = new SelectionConfig();
            AppMethodBeat.o(70277);
        }

    }

}
