/*
 * Drives the photo and video grid from a media cursor. Each row becomes either a capture cell or a
 * media cell, chosen by AlbumItem.isCapture. Media cells read a SelectionManager held in shared
 * LiveData, which decides their check number, checked state and whether they are enabled. A check
 * tap validates the item, then either sends an over-long video to the crop screen or toggles the
 * selection, writes the manager back to the LiveData, rebinds every cell and reports the new
 * count. Thumbnail and capture taps are only forwarded to listeners set by the host.
 */
package ui.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.imagepicker.imagepick.ImagePicker;
import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.utils.AlbumFileUtils;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;
import com.bx.imagepicker.imagepick.imagepicker.widget.AlbumMediaGrid;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.bx.imagepicker.imagepick.repository.model.AlbumBannerBO;
import com.bx.imagepicker.imagepick.video.VideoCropActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.ColorUtils;

import imagepicker.callback.OnPositionChangedListener;
import app.alrilix.PickerResources.PickerDimen;
import app.alrilix.PickerResources.PickerDrawable;
import app.alrilix.PickerResources.PickerId;
import app.alrilix.PickerResources.PickerLayout;
import app.alrilix.PickerResources.PickerString;
import imagepicker.selection.SelectionManager;
import app.toast.LuxToast;

public class AlbumMediaAdapter extends CursorRecyclerAdapter<RecyclerView.ViewHolder>
        implements AlbumMediaGrid.OnMediaGridClickListener {

    private final Drawable placeholderDrawable;
    /**
     * Cached pixel width of one grid cell; 0 means not yet computed (see getColumnWidth).
     */
    private int columnWidth;
    /**
     * Fixed at construction: it picks the enabled or disabled capture icon, and only the enabled
     * icon can get the dimmed alpha.
     */
    private boolean captureEnabled;
    private CaptureClickListener captureClickListener;
    private ItemClickListener itemClickListener;
    private SelectionChangedListener selectionListener;
    /**
     * Shared with the host's view model; its SelectionManager is changed in place and then set
     * again with setValue so observers see the change.
     */
    private final MutableLiveData<SelectionManager> selectionLiveData;
    private SelectionSpec pickerConfig;
    /**
     * Receives the selection count after every check tap that reaches toggleSelection;
     * VideoFragment registers itself here.
     */
    private OnPositionChangedListener selectionChangedListener;
    private MediaSetListener mediaSetListener;
    private SelectionCallback selectionCallback;
    private int spanCount;
    private Fragment hostFragment;
    private AlbumBannerBO banner;

    /**
     * spanCount must be positive, because getColumnWidth divides by it.
     */
    public AlbumMediaAdapter(MutableLiveData<SelectionManager> selectionManager, int spanCount, boolean captureEnabled, Fragment hostFragment) {
        super(null);
        AppMethodBeat.i(21421);
        this.captureEnabled = captureEnabled;
        this.selectionLiveData = selectionManager;
        pickerConfig = SelectionSpec.getInstance();
        this.spanCount = spanCount;
        this.hostFragment = hostFragment;
        placeholderDrawable = new ColorDrawable(Color.parseColor("#eeeeee"));
        AppMethodBeat.o(21421);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        AppMethodBeat.i(21448);
        // The holder type was chosen by resolveViewType from the same row, so a CaptureViewHolder
        // normally holds a capture row; the isCapture check below guards that again.
        if (viewHolder instanceof CaptureViewHolder) {
            final AlbumItem capture = AlbumItem.valueOf(cursor);
            if (capture.isCapture()) {
                if (captureEnabled) {
                    ((CaptureViewHolder) viewHolder).imageView.setImageResource(PickerDrawable.captureEnabled);
                    if (selectionLiveData != null && selectionLiveData.getValue() != null) {
                        // The enabled capture cell dims to 0.7 alpha while the selection disallows
                        // collection, the same case in which VideoFragment's onCaptureClick
                        // refuses with a toast.
                        viewHolder.itemView.setAlpha(selectionLiveData.getValue().isCollectionAllowed() ? 1f : 0.7f);
                    }
                } else {
                    ((CaptureViewHolder) viewHolder).imageView.setImageResource(PickerDrawable.captureDisabled);
                }
            }
        } else if (viewHolder instanceof MediaGridViewHolder) {
            MediaGridViewHolder holder = (MediaGridViewHolder) viewHolder;
            AlbumItem item = AlbumItem.valueOf(cursor);
            // The config is rebuilt on every bind, but the width comes from the cached
            // getColumnWidth.
            holder.gridView.setConfig(new AlbumMediaGrid.GridConfig(getColumnWidth(holder.gridView.getContext()),
                    placeholderDrawable, pickerConfig.isMultiSelect(), viewHolder));
            holder.gridView.bind(item, hostFragment);
            holder.gridView.setOnMediaGridClickListener(this);
            if (selectionLiveData != null && selectionLiveData.getValue() != null) {
                updateGridState(item, holder.gridView);
            }
        }
        AppMethodBeat.o(21448);
    }

    private void updateGridState(AlbumItem item, AlbumMediaGrid gridView) {
        AppMethodBeat.i(21481);
        if (selectionLiveData.getValue() == null) {
            AppMethodBeat.o(21481);
            return;
        }
        // An item is selectable only if it does not conflict with what is already selected.
        boolean selectable = !selectionLiveData.getValue().isSelectionConflict(item);
        // In multi-select, getPosition gives a positive check number for a selected item and
        // Integer.MIN_VALUE for an unselected one, the value toggleSelection tests.
        if (pickerConfig.isMultiSelect()) {
            int num = selectionLiveData.getValue().getPosition(item);
            if (num > 0) {
                gridView.setCheckEnabled(true);
                gridView.setCheckedNum(num);
                gridView.setItemEnable(true);
            } else if (selectionLiveData.getValue().isFull()) {
                gridView.setCheckEnabled(false);
                gridView.setCheckedNum(Integer.MIN_VALUE);
                if (item.isVideo())
                    gridView.setItemEnable(selectable && isSelectable(item));
                else
                    gridView.setItemEnable(false);
            } else {
                gridView.setCheckEnabled(true);
                // Here num is Integer.MIN_VALUE, which the grid receives as the unchecked number.
                gridView.setCheckedNum(num);
                gridView.setItemEnable(selectable && isSelectable(item));
            }
        } else {
            // Single-select uses checked flags instead of numbers; when full, every unselected
            // cell is disabled, videos included.
            if (selectionLiveData.getValue().contains(item)) {
                gridView.setCheckEnabled(true);
                gridView.setChecked(true);
                gridView.setItemEnable(true);
            } else if (selectionLiveData.getValue().isFull()) {
                gridView.setCheckEnabled(false);
                gridView.setChecked(false);
                gridView.setItemEnable(false);
            } else {
                gridView.setCheckEnabled(true);
                gridView.setChecked(false);
                gridView.setItemEnable(selectable && isSelectable(item));
            }
        }
        AppMethodBeat.o(21481);
    }

    private boolean isSelectable(AlbumItem item) {
        AppMethodBeat.i(21491);
        // || binds looser than &&, so non-videos always pass. Videos must pass both checks: longer
        // than 3 s and shorter than 10 min, the same bounds that onCheckClick applies.
        boolean result = !item.isVideo() || item.duration < 10 * 60 * 1000 && item.duration > 3 * 1000;
        AppMethodBeat.o(21491);
        return result;
    }

    @Override
    protected int resolveViewType(int position, Cursor cursor) {
        AppMethodBeat.i(21494);
        AlbumItem item = AlbumItem.valueOf(cursor);
        // Capture rows map to view type 1 and media rows to 2; onCreateViewHolder inflates by
        // these values and returns null for any other, which this method never produces.
        int result = item.isCapture() ? 1 : 2;
        AppMethodBeat.o(21494);
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(21508);
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(PickerLayout.captureItem, parent, false);
            final CaptureViewHolder holder = new CaptureViewHolder(view);
            // Only capture cells get a click listener here; media cells report taps through the
            // grid listener set in bindItem.
            holder.itemView.setOnClickListener(v -> onCaptureClicked(v));
            AppMethodBeat.o(21508);
            return holder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(PickerLayout.mediaGridItem, parent, false);
            final MediaGridViewHolder holder = new MediaGridViewHolder(view);
            AppMethodBeat.o(21508);
            return holder;
        }
        AppMethodBeat.o(21508);
        return null;
    }

    private void onCaptureClicked(View v) {
        AppMethodBeat.i(21656);
        if (captureClickListener != null) {
            captureClickListener.onCaptureClick();
        }
        AppMethodBeat.o(21656);
    }

    @Override
    public void onThumbnailClick(ImageView thumbnail, AlbumItem item, RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(21513);
        if (itemClickListener != null) {
            // No album is known at this level, so the listener always receives null for it, along
            // with the holder's current adapter position.
            itemClickListener.onItemClick(null, item, holder.getAdapterPosition());
        }
        AppMethodBeat.o(21513);
    }

    @Override
    public void onCheckClick(CheckView checkView, AlbumItem item, RecyclerView.ViewHolder holder) {
        AppMethodBeat.i(21544);
        if (item == null) {
            AppMethodBeat.o(21544);
            return;
        }
        if (selectionLiveData.getValue() == null) {
            AppMethodBeat.o(21544);
            return;
        }
        // The checks run in this order: null item and missing selection return silently, then a
        // missing file, a selection conflict and the 3 s and 10 min duration bounds each stop with
        // a toast.
        if (!AlbumFileUtils.exists(item.uri)) {
            LuxToast.showIconFontDefault("文件不存在");
            AppMethodBeat.o(21544);
            return;
        }
        if (selectionLiveData.getValue().isSelectionConflict(item)) {
            LuxToast.showIconFontDefault("图片和视频不能同时选择");
            AppMethodBeat.o(21544);
            return;
        }
        if (item.isVideo() && item.duration <= 3 * 1000) {
            LuxToast.showIconFontDefault(ColorUtils.format(PickerString.videoTooShort, 3));
            AppMethodBeat.o(21544);
            return;
        }

        if (item.isVideo() && item.duration >= 10 * 60 * 1000) {
            LuxToast.showIconFontDefault(ColorUtils.getString(PickerString.videoTooLong));
            AppMethodBeat.o(21544);
            return;
        }

        // A video at or above the picker's maximum goes to the crop screen instead of being
        // selected; this needs the check view's context to be an Activity, and the result comes
        // back to that Activity with code 8193. Otherwise nothing happens.
        if (item.isVideo() && item.duration >= (ImagePicker.getInstance().getMaxDurationSec() * 1000)) {
            Context context = checkView.getContext();
            if (context instanceof Activity) {
                Intent intent = new Intent(context, VideoCropActivity.class);
                intent.putExtra("DATA", item);
                ((Activity) context).startActivityForResult(intent, 8193);
            }
        } else {
            toggleSelection(item);
            if (selectionChangedListener != null) {
                // The count is reported even when canSelect refused the item, so the listener can
                // receive an unchanged count.
                selectionChangedListener.onPositionChanged(selectionLiveData.getValue().getCount());
            }
        }
        AppMethodBeat.o(21544);
    }

    private void toggleSelection(AlbumItem item) {
        AppMethodBeat.i(21569);
        SelectionManager selectionManager = selectionLiveData.getValue();
        if (selectionManager == null) {
            AppMethodBeat.o(21569);
            return;
        }
        if (pickerConfig.isMultiSelect()) {
            // An unselected video tapped while the selection is full clears everything first, so
            // the video replaces the current picks instead of being refused; images get no such
            // clearing.
            if (selectionManager.getPosition(item) == Integer.MIN_VALUE) {
                if (item.isVideo()) {
                    if (selectionManager.isFull()) {
                        selectionManager.clear();
                    }
                }
                // canSelect can still refuse the item; then nothing is added and no rebind runs.
                if (canSelect(item)) {
                    selectionManager.add(item);
                    notifySelectionChanged();
                }
            } else {
                selectionManager.remove(item);
                notifySelectionChanged();
            }
        } else {
            // Single-select toggle: a selected item is removed; otherwise it is added if canSelect
            // allows.
            if (selectionManager.contains(item)) {
                selectionManager.remove(item);
                notifySelectionChanged();
            } else {
                if (canSelect(item)) {
                    selectionManager.add(item);
                    notifySelectionChanged();
                }
            }
        }
        // setValue() is called on every toggle, including when canSelect refused the item and nothing
        // changed.
        selectionLiveData.setValue(selectionManager);
        AppMethodBeat.o(21569);
    }

    private boolean canSelect(AlbumItem item) {
        AppMethodBeat.i(21581);
        // checkSelectable returns null when the item may be added; the cause, null or not, goes to
        // IncapableCause.show before the test.
        IncapableCause cause = selectionLiveData.getValue().checkSelectable(item);
        IncapableCause.show(cause);
        boolean result = cause == null;
        AppMethodBeat.o(21581);
        return result;
    }

    private void notifySelectionChanged() {
        AppMethodBeat.i(21593);
        // A full rebind is needed because one change can renumber other checked items and flip
        // isFull, which changes the enabled state of every cell.
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
        AppMethodBeat.o(21593);
    }

    /**
     * Holder for the capture cell; bindItem switches its icon between the enabled and disabled
     * drawable.
     */
    private static class CaptureViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        CaptureViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(21265);
            imageView = itemView.findViewById(PickerId.captureImage);
            AppMethodBeat.o(21265);
        }
    }

    /**
     * The inflated root view must itself be an AlbumMediaGrid, since the constructor casts it
     * directly.
     */
    private static class MediaGridViewHolder extends RecyclerView.ViewHolder {

        private AlbumMediaGrid gridView;

        MediaGridViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(21301);
            gridView = (AlbumMediaGrid) itemView;
            AppMethodBeat.o(21301);
        }
    }

    public void setBanner(final AlbumBannerBO bo) {
        banner = bo;

    }

    private int getColumnWidth(Context context) {
        AppMethodBeat.i(21619);
        // Computed on first use and then cached. Example: a 1080 px screen, 4 px spacing and 4
        // columns give (1080 - 4 * 3) / 4 = 267, and a thumbnailScale of 0.5 makes 133, because
        // the compound assignment truncates back to int.
        if (columnWidth == 0) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int gridExpectedSize = context.getResources().getDimensionPixelSize(PickerDimen.gridSpacing);
            int totalSpace = screenWidth - gridExpectedSize * (spanCount - 1);
            columnWidth = totalSpace / spanCount;
            columnWidth *= pickerConfig.thumbnailScale;
        }

        int result = columnWidth;
        AppMethodBeat.o(21619);
        return result;
    }

    public void setCaptureClickListener(CaptureClickListener listener) {
        this.captureClickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectionChangedListener(OnPositionChangedListener listener) {
        this.selectionChangedListener = listener;
    }

    public void setMediaSetListener(MediaSetListener listener) {
        this.mediaSetListener = listener;
    }

    public void setSelectionCallback(SelectionCallback selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    public interface CaptureClickListener {
        void onCaptureClick();
    }

    public interface ItemClickListener {
        void onItemClick(Album album, AlbumItem item, int adapterPosition);
    }

    public interface MediaSetListener {
    }

    public interface SelectionCallback {
    }

    public interface SelectionChangedListener {
        void onSelectionChanged();
    }
}
