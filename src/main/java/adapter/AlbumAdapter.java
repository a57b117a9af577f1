/*
 * Binds one Album per row: the album gives its display name for the holder's context and its count
 * as text, and the cover is loaded through the shared SelectionConfig cropper at the cover view's
 * declared size.
 */
package adapter;

import android.widget.ImageView;

import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.QuickViewHolder;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.Album;

/**
 * The album list of the picker's album popup: cover, name and count of each album.
 */
public class AlbumAdapter extends BaseQuickAdapter<Album, QuickViewHolder> {

    public AlbumAdapter() {
        // The list starts with null data, so rows appear only once the base adapter is given
        // albums.
        super(AlbumIds.Layout2.albumListItem, null);
    }

    @Override
    protected void convert(QuickViewHolder holder, Album album) {
        holder.setText2(AlbumIds.Id.albumItemName, album.getDisplayName(holder.getContext()));
        holder.setText2(AlbumIds.Id.albumItemCount, String.valueOf(album.getCount()));
        ImageView cover = holder.findView(AlbumIds.Id.albumItemCover);
        // The size is read from layout params rather than the measured size, so it is known before
        // layout; a MATCH_PARENT or WRAP_CONTENT there passes -1 or -2 to the loader.
        SelectionConfig.getInstance().cropper.loadThumbnail(holder.getContext(), cover.getLayoutParams().width,
                cover.getLayoutParams().height, cover, album.getCoverUri());
    }
}
