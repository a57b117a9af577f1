package com.bx.imagepicker.imagepick.imagepicker.utils;

import android.content.Context;

import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.helper.MimeType;
import com.velvatra.android.luxalbum.model.AlbumItem;

import imagepicker.R;

/**
 * Rules on a single item, apart from the selection it joins.
 */
public final class SelectableUtils {
    private SelectableUtils() {
    }

    /** null when the item may be picked, else why not: its type is not among the spec's types. */
    public static IncapableCause checkSelectable(Context context, AlbumItem item) {
        if (item == null) return null;
        java.util.Set<MimeType> types = SelectionSpec.getInstance().mimeTypes;
        if (types == null) return null;
        for (MimeType type : types) {
            if (type.toString().equals(item.mimeType)) return null;
        }
        return new IncapableCause(context.getString(R.string.media_type_unsupported));
    }
}
