package listener;

import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;

/**
 * Tap on a picture of the album grid (adapter.AlbumMediaAdapter).
 */
public interface OnAlbumItemClickListener {
    void onItemClick(Album album, AlbumItem item, int adapterPosition);
}
