/*
 * Collects image settings in a builder and turns them into a Glide RequestOptions. build() returns
 * the RequestOptions directly, so callers never hold an ImageOptions. buildRequestOptions applies
 * at most one transformation, chosen by a fixed priority. It then adds the placeholder, error
 * image and disk cache strategy when each is set.
 */
package imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 统一的 Glide 图片加载配置
 */
public class ImageOptions {
    private Transformation<Bitmap> transformation;
    private boolean centerCrop;
    private int cornerRadius;
    private int blurRadius;
    private DiskCacheStrategy diskCacheStrategy;

    private Object placeholder;
    private int errorResId;

    private boolean circleCrop;

    /**
     * Copies every builder field, so later builder changes do not affect this instance.
     */
    private ImageOptions(Builder builder) {
        transformation = builder.transformation;
        centerCrop = builder.centerCrop;
        cornerRadius = builder.cornerRadius;
        blurRadius = builder.blurRadius;
        placeholder = builder.placeholder;
        errorResId = builder.errorResId;
        diskCacheStrategy = builder.diskCacheStrategy;
        circleCrop = builder.circleCrop;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Only the first matching branch applies: explicit transformation, circle with corners,
     * centerCrop, corners, blur, circle. So centerCrop with cornerRadius 12 gives only centerCrop,
     * and blur is dropped when any earlier option is set.
     */
    private RequestOptions buildRequestOptions() {
        final RequestOptions options = new RequestOptions();

        if (transformation != null) {
            options.transform(transformation);
        } else if (cornerRadius > 0 && circleCrop) {
            // The image is circle-cropped first, then its corners are rounded.
            options.transform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CircleCrop(), new RoundedCorners(cornerRadius)));
        } else if (centerCrop) {
            options.centerCrop();
        } else if (cornerRadius > 0) {
            options.transform(new RoundedCorners(cornerRadius));
        } else if (blurRadius > 0) {
            options.transform(new BlurTransformation(blurRadius));
        } else if (circleCrop) {
            options.transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
        }

        // A placeholder that is neither a Drawable nor an Integer is ignored.
        if (placeholder != null) {
            if (placeholder instanceof Drawable) {
                options.placeholder((Drawable) placeholder);
            } else if (placeholder instanceof Integer) {
                options.placeholder((Integer) placeholder);
            }
        }

        // Zero or negative values, such as the -1 from ImageLoader.load, leave no error image.
        if (errorResId > 0) {
            options.error(errorResId);
        }

        // Left null, Glide's default disk cache strategy applies.
        if (diskCacheStrategy != null) {
            options.diskCacheStrategy(diskCacheStrategy);
        }

        return options;
    }

    public static final class Builder {
        private Transformation<Bitmap> transformation;
        private boolean centerCrop;
        private int cornerRadius;
        private int blurRadius;
        // 可以是资源id或者是 Drawable
        private Object placeholder;
        private int errorResId;
        private DiskCacheStrategy diskCacheStrategy;

        private boolean circleCrop;

        private Builder() {
        }

        /**
         * Accepts any object, but only a Drawable or an Integer takes effect when options are
         * built.
         */
        public Builder placeholder(Object resId) {
            this.placeholder = resId;
            return this;
        }

        public Builder error(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public RequestOptions build() {
            // Each call creates a new RequestOptions, so built results are never shared between
            // calls.
            return new ImageOptions(this).buildRequestOptions();
        }
    }

}
