/*
 * Turns each cursor row into an AlbumItem, once to pick the view type and once to bind it, and
 * builds every cell in code as a FrameLayout holding a thumbnail, a bottom-end label and a top-end
 * check. Taps go through onMediaTap. Check clicks go through toggle, which updates the shared
 * SelectedItemCollection, rebinds the grid and reports the new count. The three listeners are set
 * after construction, and any of them may stay null, in which case its event is dropped.
 */
package adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;

import listener.OnAlbumItemClickListener;
import selection.SelectedItemCollection;
import ui.album.CursorRecyclerAdapter;

/**
 * Grid of one album's media cursor. A capture row (camera cell) asks for the camera; a tap on a
 * picture goes to the OnAlbumItemClickListener, else to the OnMediaClickListener. With a
 * selection and more than one pickable item, each cell has a check mark that picks or drops it.
 */
public class AlbumMediaAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAPTURE = 1;
    private static final int TYPE_MEDIA = 2;

    private final Context context;
    private final SelectedItemCollection selection;
    private final RecyclerView recyclerView;
    private final boolean videoMode;
    private OnMediaClickListener mediaClickListener;
    private OnAlbumItemClickListener albumItemClickListener;
    private OnSelectionChangeListener selectionChangeListener;

    /**
     * @param selection picked items, or null where a tap picks at once
     * @param videoMode cells show the video length
     */
    public AlbumMediaAdapter(Context context, SelectedItemCollection selection, RecyclerView recyclerView, boolean videoMode) {
        // No cursor at first, so the grid is empty until the base adapter gets one.
        super(null);
        this.context = context;
        this.selection = selection;
        this.recyclerView = recyclerView;
        this.videoMode = videoMode;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.mediaClickListener = listener;
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener listener) {
        this.albumItemClickListener = listener;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
        this.selectionChangeListener = listener;
    }

    @Override
    protected int resolveViewType(int position, Cursor cursor) {
        // Capture rows are told apart only by AlbumItem.isCapture, so the same cursor can mix the
        // camera cell with media.
        return AlbumItem.valueOf(cursor).isCapture() ? TYPE_CAPTURE : TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells have a fixed height of the grid width divided by the span count, for example 1080
        // px over 4 spans gives 270 px. Before layout the width is 0, so the height falls back to
        // MATCH_PARENT, and a span count below 1 counts as 1.
        int size = recyclerView.getWidth() > 0 ? recyclerView.getWidth() / Math.max(SelectionConfig.getInstance().spanCount, 1)
                : ViewGroup.LayoutParams.MATCH_PARENT;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        MediaHolder holder = new MediaHolder(cell);
        // Only capture cells stretch the label over the whole cell and centre it; media cells keep
        // it at the bottom-end.
        if (viewType == TYPE_CAPTURE) {
            holder.label.setText("拍摄");
            holder.label.setGravity(Gravity.CENTER);
            holder.label.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return holder;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        MediaHolder holder = (MediaHolder) viewHolder;
        AlbumItem item = AlbumItem.valueOf(cursor);
        // The position is taken at bind time and passed unchanged to the tap listeners.
        int position = cursor.getPosition();
        if (item.isCapture()) {
            holder.itemView.setOnClickListener(v -> {
                if (mediaClickListener != null) {
                    mediaClickListener.onCameraClick();
                }
            });
            // Capture cells return here, before any thumbnail, label or check binding.
            return;
        }
        // The same height serves as both thumbnail sides, matching the fixed height set in
        // onCreateViewHolder.
        int size = holder.itemView.getLayoutParams().height;
        SelectionConfig.getInstance().cropper.loadThumbnail(context, size, size, holder.thumbnail, item.uri);
        // The label is set on every bind, even to an empty string, because holders are reused and
        // could still show an earlier video length.
        holder.label.setText(videoMode && item.isVideo() ? formatDuration(item.duration) : "");
        holder.itemView.setContentDescription(item.uri == null ? null : item.uri.toString());
        holder.itemView.setOnClickListener(v -> onMediaTap(item, position));
        // The check shows only when there is a selection and more than one item may be picked, so
        // single-pick mode never shows it.
        boolean checkable = selection != null && SelectionConfig.getInstance().maxSelectable > 1;
        holder.check.setVisibility(checkable ? View.VISIBLE : View.GONE);
        if (checkable) {
            // A positive number from the selection is shown as the item's check number; 0 leaves
            // the check blank and unselected.
            int num = selection.checkedNumOf(item);
            holder.check.setText(num > 0 ? String.valueOf(num) : "");
            holder.check.setSelected(num > 0);
            holder.check.setOnClickListener(v -> toggle(item));
        }
    }

    /**
     * An OnAlbumItemClickListener, when set, takes the tap, and the OnMediaClickListener is then
     * not called.
     */
    private void onMediaTap(AlbumItem item, int position) {
        if (albumItemClickListener != null) {
            albumItemClickListener.onItemClick(SelectionConfig.getInstance().album, item, position);
        } else if (mediaClickListener != null) {
            mediaClickListener.onMediaClick(SelectionConfig.getInstance().album, item, position);
        }
    }

    /**
     * Removing needs no check. Adding first asks the selection for an IncapableCause, and a
     * refusal is shown and ends here, with no rebind and no callback.
     */
    private void toggle(AlbumItem item) {
        if (selection.isSelected(item)) {
            selection.remove(item);
        } else {
            IncapableCause cause = selection.getIncapableCause(item);
            if (cause != null) {
                IncapableCause.show(cause);
                return;
            }
            selection.add(item);
        }
        // Every cell is rebound, so each check number is read again from the selection.
        notifyDataSetChanged();
        if (selectionChangeListener != null) {
            selectionChangeListener.onSelectionChanged(selection.count());
        }
    }

    /**
     * Whole seconds, with minutes not capped at an hour, for example 125000 ms gives 125 s and
     * "02:05", and 3725000 ms gives "62:05".
     */
    private static String formatDuration(long millis) {
        long seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Views are added as thumbnail, label, check, so the label and the check draw above the
     * thumbnail.
     */
    private static class MediaHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView label;
        final TextView check;

        MediaHolder(FrameLayout cell) {
            super(cell);
            Context context = cell.getContext();
            thumbnail = new ImageView(context);
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            label = new TextView(context);
            cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END));
            check = new TextView(context);
            check.setGravity(Gravity.CENTER);
            // The check is 24dp square in pixels, for example 72 px at density 3.
            int checkSize = (int) (24 * context.getResources().getDisplayMetrics().density);
            cell.addView(check, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END));
        }
    }

    /**
     * onCameraClick must be implemented, while onMediaClick defaults to doing nothing.
     */
    public interface OnMediaClickListener {
        /** A tap on a picture or video where no OnAlbumItemClickListener is set. */
        default void onMediaClick(com.velvatra.android.luxalbum.model.Album album, AlbumItem item, int adapterPosition) {
        }

        void onCameraClick();
    }

    public interface OnSelectionChangeListener {
        default void onSelectionChanged(int count) {
        }
    }
}
