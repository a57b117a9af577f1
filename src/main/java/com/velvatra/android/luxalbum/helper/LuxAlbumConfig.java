/*
 * Holds picker options in public mutable fields. The nested Builder sets some of them on a single
 * instance and returns that instance from build. Fields without a builder method, such as data,
 * edit, original, the drawables, colours, texts, pageDispatcher, interceptor and isCountable, are
 * set only by assigning them directly.
 */
package com.velvatra.android.luxalbum.helper;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.helper.dispatcher.PageDispatcher;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.lux.utils.ColorUtils;

import java.util.ArrayList;

import interceptor.Interceptor;

/**
 * What a caller asks of the image picker; AlbumLauncher copies it into the picker options.
 * Defaults match the picker's own defaults (SelectionConfig.reset).
 */
public class LuxAlbumConfig {
    public boolean isShowGif;
    public boolean isCountable;
    /**
     * Width divided by height; stays 0 unless aspectRatio sets it.
     */
    public float cropRatio;
    public PageDispatcher pageDispatcher;
    /** Items shown as already picked. */
    public ArrayList<AlbumItem> data;
    public boolean isCrop;
    public boolean edit;
    public boolean original;
    public boolean isRotate;
    /**
     * Both default colours are looked up through ColorUtils each time an instance is created.
     */
    public int themeColor = ColorUtils.getColor(AlbumIds.ColorIds.THEME_COLOR);
    public Drawable sendBtnDrawable;
    public Drawable checkDrawable;
    public int sendBtnHeight;
    public int checkNumColor = ColorUtils.getColor(AlbumIds.ColorIds.CHECK_NUM_COLOR);
    public ColorStateList nextStepColor;
    public String nextStepString;
    public boolean isUseCamera;
    /**
     * Starts true, and cropReview(false) is the only builder call that clears it.
     */
    public boolean isShowCropBtn = true;
    public Interceptor interceptor;
    /**
     * Defaults to SQUARE, and cropBorderType replaces it.
     */
    public SquareRatioCropBorderType squareRatioCropBorderType = SquareRatioCropBorderType.SQUARE;
    // Asked for by callers; the launcher picks single or many by its entry point, images only,
    // and hands the files on uncompressed.
    public boolean isSingle;
    public boolean isCompress;
    public boolean isShowVideo;

    public static class Builder {
        /**
         * build hands out this same object without copying, so further calls on the builder still
         * change a config that has already been built.
         */
        private final LuxAlbumConfig config = new LuxAlbumConfig();

        public Builder crop(boolean crop) {
            config.isCrop = crop;
            return this;
        }

        public Builder compress(boolean compress) {
            config.isCompress = compress;
            return this;
        }

        public Builder showCamera(boolean show) {
            config.isUseCamera = show;
            return this;
        }

        /**
         * Stores the ratio as given; no range is checked here, so 0 or a negative value passes
         * through unchanged.
         */
        public Builder aspectRatio(float ratio) {
            config.cropRatio = ratio;
            return this;
        }

        public Builder needGif(boolean gif) {
            config.isShowGif = gif;
            return this;
        }

        public Builder needVideo(boolean video) {
            config.isShowVideo = video;
            return this;
        }

        public Builder cropReview(boolean review) {
            config.isShowCropBtn = review;
            return this;
        }

        public Builder showRotate(boolean rotate) {
            config.isRotate = rotate;
            return this;
        }

        public Builder cropBorderType(SquareRatioCropBorderType type) {
            config.squareRatioCropBorderType = type;
            return this;
        }

        public Builder singleSelect(boolean single) {
            config.isSingle = single;
            return this;
        }

        public LuxAlbumConfig build() {
            return config;
        }
    }
}
