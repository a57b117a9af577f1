/*
 * Holds the album picker's shared state as LiveData and loads it on background threads. loadAlbums
 * reads all albums, publishes the list, selects the first album whose isAll is true and calls
 * loadMedia. loadMedia starts three independent queries for images, videos and all media, and each
 * cursor is put in CursorCache and posted to its own LiveData. The selection LiveData wraps one
 * SelectionManager that the set, clear and restore methods change in place and then set again so
 * observers are notified.
 */
package album.picker;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.velvatra.android.luxalbum.helper.MimeType;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.BottomSheetBehavior;
import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO;
import com.elralix.net.lift.ResultSubscriber;

import app.album.AlbumBannerApi;
import imagepicker.cursorcache.CursorCache;
import log.Logger;
import schedulers.RxSchedulers2;
import imagepicker.selection.AlbumQuery;
import imagepicker.selection.MediaQuery;
import imagepicker.selection.SelectionManager;
import app.viewmodel.DisposableViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AlbumViewModel extends DisposableViewModel {

    // Albums
    public MutableLiveData<List<Album>> albums;
    public MutableLiveData<Cursor> imageCursor;   //图片
    public MutableLiveData<Cursor> videoCursor;   //视频
    public MutableLiveData<Cursor> allMediaCursor;
    public MutableLiveData<Album> selectedAlbum;
    //封面图
    public MutableLiveData<AlbumBannerBO> banner;
    public MutableLiveData<BottomSheetBehavior> bottomSheet;
    public MutableLiveData<SelectionManager> selection;
    public MutableLiveData<Integer> selectedCount;

    public AlbumViewModel(Application application) {
        super(application);
        albums = new MutableLiveData<>();
        imageCursor = new MutableLiveData<>();
        videoCursor = new MutableLiveData<>();
        allMediaCursor = new MutableLiveData<>();
        selectedAlbum = new MutableLiveData<>();
        banner = new MutableLiveData<>();
        bottomSheet = new MutableLiveData<>();
        selection = new MutableLiveData<>();
        selectedCount = new MutableLiveData<>();
    }

    public void loadAlbums() {
        // Queried on the io scheduler but delivered on the main thread, because onAlbumsLoaded
        // uses setValue, which must run there.
        addDisposable(
                Observable.<List<Album>>create(emitter -> queryAlbums(emitter))
                      .subscribeOn(RxSchedulers2.io())
                      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe(list -> onAlbumsLoaded(list), e -> onAlbumError(e))
        );
    }

    private  void queryAlbums(ObservableEmitter emitter) throws Exception  {
        Cursor cursor = null;
        try {
            cursor = AlbumQuery.create(getApplication(), false).query();
            List<Album> list = new ArrayList<>();
            // Rows are turned into Album objects while the cursor is open; finally closes it
            // whether or not reading succeeded.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(Album.valueOf(cursor));
                } while (cursor.moveToNext());
            }
            emitter.onNext(list);
            emitter.onComplete();
        } catch (Exception e) {
            Logger.error("",e.getMessage()+"");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void onAlbumsLoaded(List<Album> list) throws Exception {
        albums.setValue(list);
        // If no album reports isAll, nothing is selected and no media is loaded.
        for (Album album : list) {
            if (album.isAll()) {
                selectedAlbum.setValue(album);
                // load this album
                loadMedia(album);
                break;
            }
        }
    }

    private static void onAlbumError(Throwable e) throws Exception {
        Logger.error("查询图片/视频相册发生异常：" + e.getMessage());
    }


    /**
     * The three queries run in parallel and may finish in any order, so observers of one cursor
     * cannot assume the others are ready.
     */
    public void loadMedia(Album album) {
        // load image
        loadImages(album);
        // load video
        loadVideos(album);

        // all media
        loadAllMedia(album);
    }


    private void loadImages(Album album) {
        queryMedia(album, MimeType.ofImage(), SelectionSpec.getInstance().capture, cursor -> onImagesLoaded(album, cursor));
    }

    private void onImagesLoaded(Album album, Cursor cursor) {
        // postValue rather than setValue, because these callbacks run on the io thread; the cached
        // cursor and the posted one are the same open instance.
        CursorCache.getInstance().putCursor(album, cursor, "image");
        imageCursor.postValue(cursor);
    }

    private void loadVideos(Album album) {
        queryMedia(album, MimeType.ofVideo(), SelectionSpec.getInstance().capture, cursor -> onVideosLoaded(album, cursor));
    }

    private void onVideosLoaded(Album album, Cursor cursor) {
        CursorCache.getInstance().putCursor(album, cursor, "video");
        videoCursor.postValue(cursor);
    }


    private void loadAllMedia(Album album) {
        // All-media passes capture false, while the image and video queries follow SelectionSpec's
        // capture flag.
        queryMedia(album, MimeType.ofAllType(), false, cursor -> onAllMediaLoaded(album, cursor));
    }

    private void onAllMediaLoaded(Album album, Cursor cursor) {
        CursorCache.getInstance().putCursor(album, cursor, "all-media");
        allMediaCursor.postValue(cursor);
    }


    private void queryMedia(Album album, Set<MimeType> mimeTypes, boolean capture, OnMediaLoadedListener listener) {
        // No observeOn here, so dispatchCursor and the load callbacks run on the io scheduler
        // thread.
        addDisposable(Observable.<Cursor>create(emitter -> queryMediaSync(album, capture, mimeTypes, emitter))
                .subscribeOn(RxSchedulers2.io())
                .subscribe(
                        cursor -> dispatchCursor(listener, cursor),
                        e -> onMediaError(e)
                )
        );
    }


    private void queryMediaSync(Album album, boolean capture, Set mimeTypes, ObservableEmitter emitter) throws Exception {
        try {
            Cursor cursor = null;
            cursor = MediaQuery.create(getApplication(), album, capture, mimeTypes).query();
            // A null cursor emits nothing and never completes; an exception is logged and likewise
            // ends without an error signal.
            if (cursor != null) {
                emitter.onNext(cursor);
                emitter.onComplete();
            }
        } catch (Exception e) {
            Logger.error("查询图片/视频发生异常1：" + e.getMessage());
        }
    }

    private static void dispatchCursor(OnMediaLoadedListener listener, Cursor cursor) throws Exception {
        if (cursor != null){
            listener.onSuccess(cursor);
        }
    }

    private static void onMediaError(Throwable e) throws Exception {
        Logger.error("查询图片/视频发生异常：" + e.getMessage());
    }


    /**
     * 加载封面图
     */
    public void loadBanner() {
        // Only a successful result is posted to banner; errors and failures leave it unchanged.
        addDisposable(AlbumBannerApi.fetchBanners().subscribeWith(new ResultSubscriber<AlbumBannerBO>(false) {
            @Override
            protected void onSuccess(AlbumBannerBO albumBannerBO) {
                super.onSuccess(albumBannerBO);
                banner.postValue(albumBannerBO);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
            }
        }));
    }

    /**
     * 设置选中项
     */
    public void setSelection(List<AlbumItem> items, int collectionType) {
        // Changes the existing manager and sets the same instance back so observers fire;
        // selection must already hold a manager, and setValue requires the main thread.
        SelectionManager mgr = this.selection.getValue();
        mgr.setItems(items, collectionType);
        selection.setValue(mgr);
    }

    /**
     * 清除
     */
    public void clearSelection(){
        SelectionManager mgr = this.selection.getValue();
        mgr.clear();
        selection.setValue(mgr);
    }

    //恢复
    public void restoreSelection(Bundle savedInstanceState) {
        // Same in-place update; a null Bundle gives the manager an empty selection.
        SelectionManager mgr = this.selection.getValue();
        mgr.restoreState(savedInstanceState);
        selection.setValue(mgr);
    }


    /**
     * Called with each non-null media cursor, on the io thread.
     */
    public interface OnMediaLoadedListener {
        void onSuccess(Cursor cursor);
    }
}
