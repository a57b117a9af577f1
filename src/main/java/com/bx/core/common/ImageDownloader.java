package com.bx.core.common;

import java.io.File;

import imageloader.ImageLoader;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import reactive.SchedulerTransformers;

/**
 * Downloads an image to a local file (the image cache) and hands the file over on the main thread.
 */
public final class ImageDownloader {
    private static final ImageDownloader INSTANCE = new ImageDownloader();

    private ImageDownloader() {
    }

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    public Disposable download(String url, Consumer<File> onFile, Consumer<Throwable> onError) {
        return ImageLoader.fetchFile(url).compose(SchedulerTransformers.<File>flowableIoMain()).subscribe(onFile, onError);
    }
}
