package com.velvatra.android.luxalbum.helper.dispatcher;

import com.velvatra.android.luxalbum.model.AlbumItem;

/**
 * Lets the caller of the picker decide which page a tapped item opens.
 */
public interface PageDispatcher {
    PageWrapper dispatch(AlbumItem item);
}
