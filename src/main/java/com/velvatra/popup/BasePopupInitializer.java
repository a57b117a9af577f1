/*
 * A ContentProvider used only for its onCreate hook. Android creates manifest-registered providers
 * during process startup, before Application.onCreate, so ActivityTracker is started with the app
 * context without any explicit setup call. Every data operation is a stub that returns null or 0.
 */
package com.velvatra.popup;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BasePopupInitializer extends ContentProvider {

    @Override
    public boolean onCreate() {
        AppMethodBeat.i(107718);
        ActivityTracker.getInstance().init(getContext());
        AppMethodBeat.o(107718);
        // Returning true tells Android the provider loaded.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
