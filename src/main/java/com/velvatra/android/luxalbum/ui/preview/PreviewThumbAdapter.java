/*
 * Renders preview thumbnails in a list. Each row loads the item's crop uri through the shared
 * cropper at 64dp over a light grey placeholder. The selection marker appears only on the row
 * whose id equals the item passed to setSelectedItem. The mask view is tinted by the item's gray
 * flag.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.QuickViewHolder;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.lux.utils.DensityUtils2;

import com.velvatra.lux.utils.ColorUtils;

public class PreviewThumbAdapter extends BaseQuickAdapter<AlbumItem, QuickViewHolder> {
    /**
     * Compared by id, not by reference. Setting it does not rebind rows, so rows already shown
     * keep their old marker until they are bound again.
     */
    private AlbumItem selectedItem;

    @Override
    protected void convert(QuickViewHolder holder, AlbumItem item) {
        AppMethodBeat.i(73691);
        convertItem(holder, item);
        AppMethodBeat.o(73691);
    }

    public PreviewThumbAdapter() {
        super(AlbumIds.Layout2.item_preview_thumb, null);
    }

    public void setSelectedItem(AlbumItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    protected void convertItem(QuickViewHolder holder, AlbumItem item) {
        AppMethodBeat.i(73688);
        ImageView imageView = (ImageView) holder.findView(AlbumIds.Id.ivThumb);
        ColorDrawable placeholder = new ColorDrawable(Color.parseColor("#eeeeee"));
        // The 64dp size is converted to pixels using the image view's own context.
        SelectionConfig.getInstance().cropper.loadWithPlaceholder(imageView.getContext(), DensityUtils2.dp2px(imageView.getContext(), 64.0F), placeholder, imageView, item.getCropUri());
        AlbumItem selectedItem = this.selectedItem;
        // A null selection hides the marker on every row. Otherwise only the row with an equal id
        // shows it.
        if ((selectedItem != null) && (selectedItem.id == item.id)) {
            holder.setVisible(AlbumIds.Id.viewSelected, true);
        } else {
            holder.setVisible(AlbumIds.Id.viewSelected, false);
        }
        // Gray items get the gray mask colour and all others get the normal one; both come from
        // ColorUtils by table key.
        if (item.gray) {
            holder.setBackgroundColor2(AlbumIds.Id.viewMask, ColorUtils.getColor(AlbumIds.TableSpec.preview_mask_gray));
        } else {
            holder.setBackgroundColor2(AlbumIds.Id.viewMask, ColorUtils.getColor(AlbumIds.TableSpec.preview_mask_normal));
        }
        AppMethodBeat.o(73688);
    }
}
