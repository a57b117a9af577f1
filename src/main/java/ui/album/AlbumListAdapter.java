/*
 * Binds rows of the album list: each row shows the album's name, its item count in parentheses and
 * a cover thumbnail, and the album matching SelectionSpec's current album is tinted.
 */
package ui.album;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.QuickViewHolder;

import app.alrilix.PickerResources.PickerDimen;
import app.alrilix.PickerResources.PickerDrawable;
import app.alrilix.PickerResources.PickerId;
import app.alrilix.PickerResources.PickerLayout;

public class AlbumListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(QuickViewHolder holder, Object item) {
        AppMethodBeat.i(21695);
        // Items are assumed to be Album; any other type throws ClassCastException here.
        convertAlbum(holder, (Album) item);
        AppMethodBeat.o(21695);
    }

    public AlbumListAdapter() {
        // The base adapter gets the row layout and starts with null data.
        super(PickerLayout.albumListItem, null);
    }

    protected void convertAlbum(QuickViewHolder holder, Album album) {
        AppMethodBeat.i(21693);
        // The highlight is set only for non-"all" albums while a current album exists. In every
        // other case the row gets the plain background.
        if (!album.isAll() && SelectionSpec.getInstance().currentAlbum != null) {
            if (TextUtils.equals(SelectionSpec.getInstance().currentAlbum.getId(), album.getId())) {
                holder.itemView.setBackgroundColor(Color.parseColor("#f3faff"));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // A count of 12 shows as "(12)" after the display name.
        holder.setText2(PickerId.albumName, album.getDisplayName(holder.getContext()))
                .setText2(PickerId.albumCount, "(" + album.getCount() + ")");
        ImageView thumbnail = (ImageView) holder.findView(PickerId.albumCover);
        Drawable placeholder = holder.getContext().getResources().getDrawable(PickerDrawable.albumPlaceholder);

        // The shared imageLoader from SelectionSpec loads the cover at the dimension-defined
        // thumbnail size, with the placeholder drawable passed along.
        SelectionSpec.getInstance().imageLoader.loadWithPlaceholder(holder.getContext(),
                holder.getContext().getResources().getDimensionPixelSize(PickerDimen.albumThumbnailSize), placeholder, thumbnail, album.getCoverUri());
        AppMethodBeat.o(21693);
    }
}
