// Stand-in for uCrop's TransformImageView (see UCrop): shows a bitmap read from a uri through a matrix.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.InputStream;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        /**
         * Never called by this stub, which does not rotate.
         */
        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected TransformImageListener transformImageListener;
    protected Bitmap bitmap;
    protected Uri imageOutputUri;
    private int maxBitmapSize;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /** 0 takes the default: the larger screen side. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    /** Decodes the input (down-sampled to the max bitmap size) and tells the listener. */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        imageOutputUri = outputUri;
        int max = maxBitmapSize > 0 ? maxBitmapSize
                : Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = BitmapLoadUtils.open(getContext(), imageUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (max > 0 && Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded;
        try (InputStream in = BitmapLoadUtils.open(getContext(), imageUri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            Exception e = new IllegalArgumentException("Cannot decode " + imageUri);
            if (transformImageListener != null) transformImageListener.onLoadFailure(e);
            return;
        }
        bitmap = decoded;
        setImageBitmap(decoded);
        onImageLaidOut();
        if (transformImageListener != null) transformImageListener.onLoadComplete();
    }

    protected void onImageLaidOut() {
    }
}
