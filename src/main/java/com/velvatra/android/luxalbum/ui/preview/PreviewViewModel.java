/*
 * Queries the media cursor for an album and publishes it through cursorData. loadCursor builds the
 * query from the album and the mime types in SelectionConfig. A null cursor posts nothing, so
 * observers keep the previous value.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.app.Application;
import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.DisposableViewModel;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.Album;

import imagepicker.selection.MediaQuery;

public class PreviewViewModel extends DisposableViewModel {
    public MutableLiveData<Cursor> cursorData;

    public PreviewViewModel(Application application) {
        super(application);
        AppMethodBeat.i(74552);
        this.cursorData = new MutableLiveData<>();
        AppMethodBeat.o(74552);
    }

    public void loadCursor(Album album) {
        AppMethodBeat.i(74557);
        Cursor cursor = MediaQuery.create(getApplication(), album, false, SelectionConfig.getInstance().mimeTypes).query();
        if (cursor != null) {
            // postValue delivers on the main thread, so loadCursor may run on a background thread.
            // If two cursors are posted before delivery, observers see only the last one.
            this.cursorData.postValue(cursor);
        }
        AppMethodBeat.o(74557);
    }
}
