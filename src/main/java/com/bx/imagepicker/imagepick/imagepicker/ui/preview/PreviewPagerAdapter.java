package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import androidx.fragment.app.FragmentActivity;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.List;

/**
 * The preview pager of the publish picker: one page per item of the album shown, replaced whole
 * when the album is read again.
 */
public class PreviewPagerAdapter extends com.velvatra.android.luxalbum.ui.preview.PreviewPagerAdapter {

    public PreviewPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    public void setMediaItems(List<AlbumItem> items) {
        getItems().clear();
        addItems(items);
        notifyDataSetChanged();
    }

    public List<AlbumItem> getMediaItems() {
        return getItems();
    }

    public AlbumItem getMediaItem(int position) {
        return position < 0 ? null : getItem(position);
    }
}
