/*
 * Queries the device's MediaStore for images through a CursorLoader and groups them into folders
 * by parent directory, with an all-images folder first. The constructor starts loader 0 for all
 * JPEG and PNG images, or loader 1 for those whose file path contains the given string.
 * onLoadFinished then either hands back folders already cached in SelectionManager or copies the
 * cursor rows and builds the folders on an RxJava io thread. The result is stored in
 * SelectionManager and delivered to the callback on the main thread.
 */
package app.picker.selection;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.bx.imagepicker.imagepick.data.model.MediaFolder;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.alrilix.PickerResources;

public class MediaLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Column order matters because loadImages and the queries index this array by position: 1 is
     * the file path and 6 the date added used to sort newest first.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED};

    private FragmentActivity activity;
    private ImagesLoadedCallback callback;
    /**
     * Replaced on each loadImages run, and the list handed to the callback is this instance.
     */
    private ArrayList<MediaFolder> folders = new ArrayList<>();

    public interface ImagesLoadedCallback {
        void onImagesLoaded(List<MediaFolder> folders);
    }

    /**
     * initLoader reuses an existing loader with the same id on the activity's LoaderManager, so
     * the path is only read when that loader is first created.
     */
    public MediaLoader(FragmentActivity activity, String path, ImagesLoadedCallback callback) {
        AppMethodBeat.i(18526);
        this.activity = activity;
        this.callback = callback;

        LoaderManager loaderManager = activity.getSupportLoaderManager();
        if (path == null) {
            loaderManager.initLoader(0, null, this);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            loaderManager.initLoader(1, bundle, this);
        }
        AppMethodBeat.o(18526);
    }

    /**
     * Returns null for ids other than 0 and 1. Loader 1 wraps the path in wildcards, so DCIM
     * becomes %DCIM% and matches anywhere in the stored path, and it accepts only image/jpeg and
     * image/png, not the image/jpg that loader 0 also takes. Both sort newest first.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AppMethodBeat.i(18545);
        CursorLoader cursorLoader = null;
        if (id == 0) {
            cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, "mime_type=? or mime_type=? or mime_type=?",
                    new String[]{"image/jpeg", "image/png", "image/jpg"},
                    projection[6] + " DESC");
        }
        if (id == 1) {
            // Images whose file path contains the given path
            cursorLoader = new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, projection[1] + " like ? and (mime_type=? or mime_type=?)",
                    new String[]{"%" + args.getString("path") + "%", "image/jpeg", "image/png"},
                    projection[6] + " DESC");
        }
        AppMethodBeat.o(18545);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        AppMethodBeat.i(18560);
        // Cached folders are reused only when the first cached folder holds at least one image;
        // otherwise the cursor is scanned again.
        if (SelectionManager.getInstance().getFolders() != null && SelectionManager.getInstance().getFolders().size() > 0
                && SelectionManager.getInstance().getFolders().get(0).imageItems != null
                && SelectionManager.getInstance().getFolders().get(0).imageItems.size() > 0) {
            callback.onImagesLoaded(SelectionManager.getInstance().getFolders());
        } else {
            // Copies the cursor rows, reads the copy off the main thread and delivers the folders
            // on the main thread
            Cursor rows = copyRows(data);
            // The background work reads only the copy, never the loader's cursor. For a null
            // cursor nothing is emitted, so the callback is not called in that case.
            Observable.<ArrayList<MediaFolder>>create(emitter -> loadImages(rows, emitter))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(folders -> onFoldersReady(folders));
        }
        AppMethodBeat.o(18560);
    }

    /**
     * Builds a MatrixCursor with the same columns holding every value as a string, which the
     * getLong and getInt calls in loadImages parse back. Rewinding to -1 first copies all rows
     * even if the cursor was already moved; a null cursor gives null.
     */
    private Cursor copyRows(Cursor data) {
        if (data == null) {
            return null;
        }
        MatrixCursor copy = new MatrixCursor(projection, data.getCount());
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                row[i] = data.getString(data.getColumnIndexOrThrow(projection[i]));
            }
            copy.addRow(row);
        }
        return copy;
    }

    /**
     * synchronized so that two runs on io threads do not interleave their writes to the shared
     * folders field.
     */
    private synchronized void loadImages(Cursor data, ObservableEmitter<ArrayList<MediaFolder>> emitter) throws Exception {
        AppMethodBeat.i(18617);
        if (data != null) {
            folders = new ArrayList<>();
            data.moveToPosition(-1);
            ArrayList<ImageItem> items = new ArrayList<>();
            while (data.moveToNext()) {
                String imageName = data.getString(data.getColumnIndexOrThrow(projection[0]));
                String imagePath = data.getString(data.getColumnIndexOrThrow(projection[1]));
                long imageSize = data.getLong(data.getColumnIndexOrThrow(projection[2]));
                int imageWidth = data.getInt(data.getColumnIndexOrThrow(projection[3]));
                int imageHeight = data.getInt(data.getColumnIndexOrThrow(projection[4]));
                String imageType = data.getString(data.getColumnIndexOrThrow(projection[5]));
                long addTime = data.getLong(data.getColumnIndexOrThrow(projection[6]));
                File imageFile = new File(imagePath);

                // Rows whose file is missing or empty on disk are skipped, as are files without a
                // parent directory, so such rows appear in no folder.
                if (!imageFile.exists() || imageFile.length() <= 0) {
                    continue;
                }

                File folderFile = imageFile.getParentFile();
                if (folderFile == null) {
                    continue;
                }

                ImageItem imageItem = new ImageItem();
                imageItem.name = imageName;
                imageItem.path = imagePath;
                imageItem.size = imageSize;
                imageItem.width = imageWidth;
                imageItem.height = imageHeight;
                imageItem.mimeType = imageType;
                imageItem.addTime = addTime;
                items.add(imageItem);

                // Folders are matched through MediaFolder's equals via contains and indexOf. The
                // first image seen for a folder becomes its cover, which with newest-first
                // ordering is that folder's newest image.
                MediaFolder mediaFolder = new MediaFolder();
                mediaFolder.name = folderFile.getName();
                mediaFolder.path = folderFile.getAbsolutePath();
                if (!folders.contains(mediaFolder)) {
                    ArrayList<ImageItem> imageItems = new ArrayList<>();
                    imageItems.add(imageItem);
                    mediaFolder.imageCover = imageItem;
                    mediaFolder.imageItems = imageItems;
                    folders.add(mediaFolder);
                } else {
                    folders.get(folders.indexOf(mediaFolder)).imageItems.add(imageItem);
                }
            }

            // Folder holding all images, placed first
            if (data.getCount() > 0 && items.size() > 0) {
                MediaFolder allFolder = new MediaFolder();
                allFolder.name = activity.getResources().getString(PickerResources.string.all_images);
                allFolder.path = "/";
                allFolder.imageCover = items.get(0);
                allFolder.imageItems = items;
                if (!folders.contains(allFolder)) {
                    folders.add(0, allFolder);
                }
            }
            // Emitted only inside the null check, so a null cursor produces no value.
            emitter.onNext(folders);
        }
        AppMethodBeat.o(18617);
    }

    /**
     * Runs on the main thread. Folders are cached in SelectionManager before the callback so that
     * a later onLoadFinished can reuse them.
     */
    private void onFoldersReady(ArrayList folders) throws Exception {
        AppMethodBeat.i(18568);
        SelectionManager.getInstance().setFolders(folders);
        callback.onImagesLoaded(folders);
        AppMethodBeat.o(18568);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
