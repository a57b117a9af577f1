/*
 * Static helpers that send image and file loads through GlideApp. fetchFile wraps a Glide file
 * download in a Flowable that emits one file and completes, or errors. The view-based methods
 * build RequestOptions via ImageOptions and quietly do nothing when the ImageView is null or its
 * context is invalid.
 */
package imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.io.File;

/**
 * 采用GlideApp进行代理调用
 */
@Deprecated
public class ImageLoader {

    public static Flowable<File> fetchFile(final String path) {
        // Flowable.create is lazy, so each subscriber starts its own download; BUFFER holds the
        // single file until it is requested.
        return Flowable.create(emitter -> subscribeDownload(path, emitter), BackpressureStrategy.BUFFER);
    }

    private static void subscribeDownload(String path, final FlowableEmitter<File> emitter) throws Exception {

        // Uses the context from EnvironmentService, so this request is not bound to any
        // ImageView's context.
        GlideApp.with(EnvironmentService.getInstance().getContext())
                .asFile()
                .load(path)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File file, Transition<? super File> transition) {
                        emitter.onNext(file);
                        emitter.onComplete();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The error drawable is ignored; the failing path goes into the exception
                        // message.
                        emitter.onError(new IllegalStateException("Failed to load file: " + path));
                    }
                });

    }


    public static void load(ImageView imageView, Object model, Object placeHolder) {
        // Passing -1 means no error image, because ImageOptions applies errorResId only when it is
        // above 0.
        loadWithPlaceholder(imageView, model, placeHolder, -1);
    }

    public static void loadWithPlaceholder(ImageView imageView, Object model, Object placeHolder, int errorResId) {
        loadWithOptions(imageView, model, ImageOptions.builder().placeholder(placeHolder).error(errorResId).build());
    }

    public static void loadWithOptions(ImageView imageView, Object model, RequestOptions options) {
        if (imageView == null) {
            return;
        }
        if (isContextInvalid(imageView.getContext())) {
            return;
        }
        GlideApp.with(imageView.getContext()).load(model).apply(options).into(imageView);
    }

    public static void loadWithCallback(ImageView imageView, Object model, ImageLoadCallback callback) {
        // Default options add no transformation, placeholder or error image.
        loadWithOptionsAndCallback(imageView, model, ImageOptions.builder().build(), callback);
    }

    public static void loadWithOptionsAndCallback(ImageView imageView, Object model, RequestOptions options, ImageLoadCallback callback) {
        if (imageView == null) {
            return;
        }
        if (isContextInvalid(imageView.getContext())) {
            return;
        }
        // asBitmap makes the loaded resource a Bitmap, which the cast in
        // ImageLoadCallback.onResourceReady needs.
        GlideApp.with(imageView.getContext()).asBitmap().load(model).apply(options).listener(callback).into(imageView);
    }

    /**
     * Only null and a direct Activity that is finishing or destroyed count as invalid; any other
     * context passes.
     */
    protected static boolean isContextInvalid(Context context) {
        if (context == null) return true;

        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return true;
            }
        }

        return false;
    }
}
