/*
 * Fills the horizontal strip of selected items: each row loads the item's uri as a 40dp bitmap
 * thumbnail, shows the GIF marker group only for GIFs, and shows the edit label only on the row
 * equal to selectedItem.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.graphics.Bitmap;
import android.view.View;

import androidx.constraintlayout.widget.Group;

import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.elralix.ui.recycleview.QuickViewHolder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils;

import picker.R;

/**
 * 当前选中的图片预览列表
 */
public class PreviewThumbnailAdapter extends BaseQuickAdapter<AlbumItem, QuickViewHolder> {

    /**
     * Setting this does not redraw; callers must notify the adapter afterwards, as
     * scrollToSelected does.
     */
    private AlbumItem selectedItem;

    public PreviewThumbnailAdapter() {
        // Starts with no data; PreviewActivity fills it with setNewData.
        super(R.layout.model_rectangle_thumb_preview_item, null);
    }

    public void setSelectedItem(AlbumItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    protected void convert(QuickViewHolder helper, AlbumItem item) {
        AppMethodBeat.i(23146);
        YppImageView ivThumb = (YppImageView) helper.findView(R.id.ivThumb);
        Group group = (Group) helper.findView(R.id.groupGif);
        if (item.isGif()) {
            group.setVisibility(View.VISIBLE);
        } else {
            group.setVisibility(View.GONE);
        }
        ivThumb.setResourceClass(Bitmap.class).setOverrideSize(DensityUtils.dp2px(40.0F), DensityUtils.dp2px(40.0F)).load(item.uri);

        // Matched with equals, so a row counts as selected when its item equals the stored one.
        if (selectedItem != null && selectedItem.equals(item)) {
            helper.setVisible(R.id.tvEdit, true);
        } else {
            helper.setVisible(R.id.tvEdit, false);
        }
        AppMethodBeat.o(23146);
    }
}
