/*
 * Loads images into ImageViews through one lazily created shared instance, handing each request to
 * imageloader.ImageLoader.load with either no placeholder or a chosen drawable. loadFromPath
 * chooses between a local file Uri and the default placeholder, and loadFileAsync downloads a path
 * to a File with Glide on an IO thread, then delivers the File or the error to callbacks on the
 * Android main thread.
 */
package common;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import com.velvatra.lux.utils.DensityUtils;
import imageres.R;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@Deprecated
public class ImageLoader {
    private static volatile ImageLoader instance;

    private final Set<String> pendingUrls = new HashSet<>();

    private final int strokeWidth = DensityUtils.dpToPx(3.0F);
    private final int cornerRadius = DensityUtils.dpToPx(4.0F);

    protected ImageLoader() {
        AppMethodBeat.i(126675);
        AppMethodBeat.o(126675);
    }

    /**
     * Double-checked locking: later calls skip the lock, and the second check inside the lock
     * stops two threads that both saw null from creating two instances.
     */
    public static ImageLoader getInstance() {
        AppMethodBeat.i(126670);
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        ImageLoader imageLoader = instance;
        AppMethodBeat.o(126670);
        return imageLoader;
    }

    public void loadImage(Object path, ImageView imageView) {
        AppMethodBeat.i(126679);
        imageloader.ImageLoader.load(imageView, path, -1);
        AppMethodBeat.o(126679);
    }

    public void loadImageWithDefault(String viewUrl,
                                     ImageView image) {
        AppMethodBeat.i(126680);
        loadImageWithPlaceholder(viewUrl, image, R.drawable.placeholder);
        AppMethodBeat.o(126680);
    }

    public void loadImageWithPlaceholder(Object path, ImageView imageView, @DrawableRes int placeholdHolder) {
        AppMethodBeat.i(126682);
        imageloader.ImageLoader.load(imageView, path, placeholdHolder);
        AppMethodBeat.o(126682);
    }

    private void loadLocalFile(String path, ImageView imageView) {
        AppMethodBeat.i(126747);
        loadImage(Uri.fromFile(new File(path)), imageView);
        AppMethodBeat.o(126747);
    }

    public void loadFromPath(String path, ImageView ivIcon) {
        AppMethodBeat.i(126752);
        if (path.contains(".mp4")) {
            loadLocalFile(path, ivIcon);
        } else {
            loadImageWithDefault(path, ivIcon);
        }
        AppMethodBeat.o(126752);
    }

    public void loadFileAsync(String path, Consumer<File> successCallback, Consumer<Throwable> errorCallback) {
        AppMethodBeat.i(126795);
        Observable.<File>create(emitter -> fetchFile(path, emitter))
                .compose(schedulers())
                .subscribe(successCallback, errorCallback);
        AppMethodBeat.o(126795);
    }

    private static void fetchFile(String path, ObservableEmitter<File> emitter) throws Exception {
        AppMethodBeat.i(126926);
        try {
            // When the subscriber has already disposed, nothing is downloaded or emitted.
            if (!emitter.isDisposed()) {
                // Integer.MIN_VALUE for both sizes is Glide's original-size value, and get()
                // blocks until the download ends, so this must run off the main thread.
                File file = (File) com.app.imageloader.glide.GlideApp.with(EnvironmentService.getInstance().getContext())
                        .downloadOnly()
                        .load(path)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
                emitter.onNext(file);
                emitter.onComplete();
            }
        } catch (Exception throwable) {
            // Any failure from Glide or get(), including interruption, reaches the error callback
            // instead of being thrown.
            emitter.onError(throwable);
        }
        AppMethodBeat.o(126926);
    }

    private static ObservableSource applyThreading(Observable observable) {
        AppMethodBeat.i(126920);
        // subscribeOn runs the create lambda on the IO pool, and observeOn moves emissions to the
        // main thread so the callbacks may touch views.
        Observable threaded = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(126920);
        return threaded;
    }

    @SuppressWarnings("unchecked")
    private <T> ObservableTransformer<T, T> schedulers() {
        AppMethodBeat.i(126800);
        // Raw types let one transformer serve any element type given to compose.
        ObservableTransformer<T, T> transformer = observable -> applyThreading((Observable) observable);
        AppMethodBeat.o(126800);
        return transformer;
    }
}
