/*
 * Queries albums and their media off the main thread with RxJava and publishes the results as
 * LiveData. loadAlbums reads every album row into a list, closes the cursor, sets albums on the
 * main thread and then loads the first album. loadAlbum picks videos or images by
 * SelectionConfig.isCropEnabled. The media query runs on the io scheduler without switching
 * threads, so the open cursor is published with postValue. Each subscription is registered through
 * addDisposable, and query failures are only logged.
 */
package com.velvatra.android.luxalbum.ui;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.Album;

import imagepicker.selection.AlbumQuery;
import imagepicker.selection.MediaQuery;
import app.viewmodel.DisposableViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import log.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import schedulers.RxSchedulers2;

public class AlbumViewModel extends DisposableViewModel {
    public MutableLiveData<List<Album>> albums;
    /**
     * Receives open media cursors; this class never closes them, so closing is left to whoever
     * observes.
     */
    public MutableLiveData<Cursor> imageCursors;
    public MutableLiveData<Cursor> videoCursors;

    public AlbumViewModel(Application application) {
        super(application);
        AppMethodBeat.i(72528);
        albums = new MutableLiveData<>();
        imageCursors = new MutableLiveData<>();
        videoCursors = new MutableLiveData<>();
        AppMethodBeat.o(72528);
    }

    /**
     * 加载相册列表
     */
    public void loadAlbums() {
        AppMethodBeat.i(72537);
        // observeOn moves onAlbumsLoaded to the main thread, which the setValue call in it
        // requires.
        addDisposable(Observable.create(this::queryAlbums)
                .subscribeOn(RxSchedulers2.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAlbumsLoaded, AlbumViewModel::logAlbumError));
        AppMethodBeat.o(72537);
    }

    private void queryAlbums(ObservableEmitter<List<Album>> emitter) throws Exception {
        AppMethodBeat.i(72679);
        Cursor cursor = null;
        try {
            cursor = AlbumQuery.create(getApplication(), true).query();
            List<Album> albumList = new ArrayList<>();
            // Each row becomes an Album before the cursor is closed in finally, so the emitted
            // list does not depend on the cursor.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    albumList.add(Album.valueOf(cursor));
                } while (cursor.moveToNext());
            }
            emitter.onNext(albumList);
            emitter.onComplete();
        } catch (Exception e) {
            // A query failure is logged here. No list is delivered, and the error is passed on to
            // logAlbumError.
            Logger.log("ABC", "相册Cursor异常：：：" + e.getMessage());
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        AppMethodBeat.o(72679);
    }

    private void onAlbumsLoaded(List<Album> albumList) throws Exception {
        AppMethodBeat.i(72628);
        albums.setValue(albumList);
        // An empty album list loads no media, so imageCursors and videoCursors keep their previous
        // values.
        if (!albumList.isEmpty()) {
            // The first album in query order is loaded by default.
            final Album last = albumList.get(0);
            loadAlbum(last);
        }
        AppMethodBeat.o(72628);
    }

    private static void logAlbumError(Throwable throwable) throws Exception {
        AppMethodBeat.i(72612);
        Logger.log("查询图片/视频相册发生异常：" + throwable.getMessage());
        AppMethodBeat.o(72612);
    }

    /**
     * 加载相薄具体图片列表
     *
     * @param album
     */
    public void loadAlbum(Album album) {
        AppMethodBeat.i(72542);
        // isCropEnabled selects the video query and videoCursors; otherwise the configured
        // mimeTypes are queried and the cursor goes to imageCursors.
        if (SelectionConfig.getInstance().isCropEnabled) {
            loadVideos(album);
        } else {
            loadImages(album);
        }
        AppMethodBeat.o(72542);
    }

    private void loadImages(Album album) {
        AppMethodBeat.i(72549);
        loadMedia(album, SelectionConfig.getInstance().mimeTypes,
                SelectionConfig.getInstance().isUseCamera, this::postImages);
        AppMethodBeat.o(72549);
    }

    private void postImages(Cursor c) {
        AppMethodBeat.i(72606);
        imageCursors.postValue(c);
        AppMethodBeat.o(72606);
    }

    private void loadVideos(Album album) {
        AppMethodBeat.i(72552);
        loadMedia(album, MimeType.ofVideo(),
                SelectionConfig.getInstance().isUseCamera, this::postVideos);
        AppMethodBeat.o(72552);
    }

    private void postVideos(Cursor c) {
        AppMethodBeat.i(72599);
        videoCursors.postValue(c);
        AppMethodBeat.o(72599);
    }

    private void loadMedia(Album album, Set<MimeType> mimeTypes, boolean isCapture, CursorCallback callback) {
        AppMethodBeat.i(72564);
        // There is no observeOn here, so notifyCursor and the callback run on the io thread, hence
        // postValue in postImages and postVideos.
        addDisposable(Observable.<Cursor>create(emitter ->
                        queryMedia(album, isCapture, mimeTypes, emitter))
                .subscribeOn(RxSchedulers2.io())
                .subscribe(cursor -> notifyCursor(callback, cursor), AlbumViewModel::logMediaError));
        AppMethodBeat.o(72564);
    }

    private void queryMedia(Album album, boolean isCapture, Set mimeTypes, ObservableEmitter<Cursor> emitter) throws Exception {
        AppMethodBeat.i(72594);
        try {
            Cursor cursor = MediaQuery.create(getApplication(), album, isCapture, mimeTypes).query();
            // When the query returns null, nothing is emitted and the observable neither completes
            // nor errors.
            if (cursor != null) {
                emitter.onNext(cursor);
                emitter.onComplete();
            }
        } catch (Exception e) {
            Logger.log("查询图片/视频发生异常1：" + e.getMessage());
            if (!emitter.isDisposed()) {
                emitter.onError(e);
            }
        }
        AppMethodBeat.o(72594);
    }

    private static void notifyCursor(CursorCallback callback, Cursor cursor) throws Exception {
        AppMethodBeat.i(72575);
        if (cursor != null) {
            callback.onSuccess(cursor);
        }
        AppMethodBeat.o(72575);
    }

    private static void logMediaError(Throwable throwable) throws Exception {
        AppMethodBeat.i(72572);
        Logger.log("查询图片/视频发生异常：" + throwable.getMessage());
        AppMethodBeat.o(72572);
    }

    /**
     * Lets loadMedia serve both images and videos; the callback decides which LiveData gets the
     * cursor.
     */
    public interface CursorCallback {
        void onSuccess(Cursor cursor);
    }
}
