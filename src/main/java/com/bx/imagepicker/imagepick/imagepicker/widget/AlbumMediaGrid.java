/*
 * Builds its three child views in code. setConfig supplies the size, placeholder, numbering and
 * holder, and bind then shows one item with them, so setConfig is to be called before bind. The
 * click lambdas read the item and config fields when tapped, so after a rebind they report the new
 * item. The checked, enabled and number states are pushed in by the caller through the set methods
 * and are not kept here.
 */
package com.bx.imagepicker.imagepick.imagepicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.widget.CheckView;

/**
 * One square cell of the picker grid: the item's thumbnail, a check mark (numbered when several can
 * be picked) and, for a video, its length. Taps on the thumbnail and on the check go to the
 * listener with the cell's item and holder.
 */
public class AlbumMediaGrid extends FrameLayout {
    private final ImageView thumbnail;
    private final CheckView checkView;
    private final TextView duration;
    private AlbumItem item;
    private GridConfig config;
    private OnMediaGridClickListener listener;

    public AlbumMediaGrid(Context context) {
        this(context, null);
    }

    public AlbumMediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Base spacing of 4dp in pixels. The check is six of these (24dp) with a 4dp margin on
        // each side, and the duration text is padded by it.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        thumbnail = new ImageView(context);
        thumbnail.setId(com.velvatra.android.luxalbum.R.id.media_thumbnail);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        checkView = new CheckView(context);
        checkView.setId(com.velvatra.android.luxalbum.R.id.check_view);
        int checkSize = pad * 6;
        LayoutParams checkParams = new LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END);
        checkParams.setMargins(pad, pad, pad, pad);
        addView(checkView, checkParams);
        duration = new TextView(context);
        duration.setTextColor(Color.WHITE);
        duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        duration.setPadding(pad, pad, pad, pad);
        addView(duration, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        // A cell with no config reports a null holder.
        thumbnail.setOnClickListener(v -> {
            if (listener != null) {
                listener.onThumbnailClick(thumbnail, item, config == null ? null : config.viewHolder);
            }
        });
        checkView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCheckClick(checkView, item, config == null ? null : config.viewHolder);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height too, so each cell is as tall as it is wide,
        // whatever height the grid offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setConfig(GridConfig config) {
        this.config = config;
    }

    public void bind(AlbumItem item, Fragment fragment) {
        this.item = item;
        // Without a config the check is not numbered, the load size is 0 and no placeholder is
        // passed.
        checkView.setCountable(config != null && config.checkViewCountable);
        if (item.isVideo()) {
            duration.setVisibility(View.VISIBLE);
            // The item's duration is taken as milliseconds: 83000 becomes 83 seconds, shown as
            // 01:23.
            duration.setText(DateUtils.formatElapsedTime(item.duration / 1000));
        } else {
            duration.setVisibility(View.GONE);
        }
        // The fragment's context is used only while it has one; a null or detached fragment falls
        // back to the view's own context.
        Context context = fragment != null && fragment.getContext() != null ? fragment.getContext() : getContext();
        SelectionSpec.getInstance().imageLoader.loadWithPlaceholder(context, config == null ? 0 : config.resize,
                config == null ? null : config.placeholder, thumbnail, item.uri);
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        this.listener = listener;
    }

    public void setCheckEnabled(boolean enabled) {
        checkView.setEnabled(enabled);
    }

    public void setCheckedNum(int checkedNum) {
        checkView.setCheckedNum(checkedNum);
    }

    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    /** A cell that can't be picked now is dimmed. */
    public void setItemEnable(boolean enabled) {
        // Only the thumbnail is dimmed; the check view keeps its alpha and its click listener.
        thumbnail.setAlpha(enabled ? 1f : 0.5f);
    }

    public interface OnMediaGridClickListener {
        void onThumbnailClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder);

        void onCheckClick(CheckView checkView, AlbumItem item, RecyclerView.ViewHolder holder);
    }

    /** What a cell is bound with: thumbnail size, placeholder, numbered checks, and its holder. */
    public static class GridConfig {
        final int resize;
        final Drawable placeholder;
        final boolean checkViewCountable;
        /**
         * Handed back with every click on this cell.
         */
        final RecyclerView.ViewHolder viewHolder;

        public GridConfig(int resize, Drawable placeholder, boolean checkViewCountable, RecyclerView.ViewHolder viewHolder) {
            this.resize = resize;
            this.placeholder = placeholder;
            this.checkViewCountable = checkViewCountable;
            this.viewHolder = viewHolder;
        }
    }
}
