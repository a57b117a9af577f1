/*
 * Shows the picked images as thumbnails in a RecyclerView, marking the one that is selectedItem
 * and reporting thumbnail clicks to itemClickListener. The RecyclerView callbacks delegate to
 * createHolder and bindHolder. The list is changed in place through setItems, addItem and
 * removeItem, each sending the matching change notification.
 */
package app.gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

import app.alrilix.PickerResources;
import com.app.imageloader.glide.GlideApp;

public class ImageSelectAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setItems copies into it, so no caller list is held.
     */
    private ArrayList<ImageItem> items;
    /**
     * Compared by reference in bind; setSelectedItem sends no notification, so rows change only
     * when they are next bound.
     */
    private ImageItem selectedItem;

    public ImageSelectAdapter() {
        AppMethodBeat.i(14383);
        items = new ArrayList<>();
        AppMethodBeat.o(14383);
    }

    public ImageViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(14389);
        ImageViewHolder holder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(PickerResources.PickerLayout.itemSelectedImage, parent, false));
        AppMethodBeat.o(14389);
        return holder;
    }

    public void bindHolder(ImageViewHolder holder, int position) {
        AppMethodBeat.i(14393);
        holder.bind(items.get(position));
        AppMethodBeat.o(14393);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(14396);
        int size = items.size();
        AppMethodBeat.o(14396);
        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14439);
        bindHolder((ImageViewHolder) holder, position);
        AppMethodBeat.o(14439);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppMethodBeat.i(14446);
        ImageViewHolder holder = createHolder(parent, viewType);
        AppMethodBeat.o(14446);
        return holder;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View selectedMark;

        ImageViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(14352);
            image = (ImageView) itemView.findViewById(PickerResources.PickerId.ivThumb);
            selectedMark = itemView.findViewById(PickerResources.PickerId.selectedMark);
            AppMethodBeat.o(14352);
        }

        void bind(final ImageItem item) {
            AppMethodBeat.i(14366);
            if (item == null) {
                AppMethodBeat.o(14366);
                return;
            }
            // The default drawable shows while the thumbnail loads.
            GlideApp.with(image.getContext()).asBitmap().load(item.path).centerCrop().placeholder(PickerResources.PickerDrawable.defaultImage).into(image);
            // Set in both cases because the holder is reused across items.
            selectedMark.setVisibility(item == selectedItem ? View.VISIBLE : View.GONE);
            // A new listener is attached on each bind and captures this row's item, so a reused
            // view reports the item it currently shows.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(14336);
                    // The listener field is read at click time, so it can be set after rows are
                    // bound.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, item);
                    }
                    AppMethodBeat.o(14336);
                }
            });
            AppMethodBeat.o(14366);
        }
    }

    public void setItems(ArrayList<ImageItem> items) {
        AppMethodBeat.i(14407);
        // A null or empty list is ignored and keeps the current items rather than clearing them.
        if (items == null || items.size() == 0) {
            AppMethodBeat.o(14407);
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        AppMethodBeat.o(14407);
    }

    public void addItem(ImageItem item) {
        AppMethodBeat.i(14414);
        if (item == null) {
            AppMethodBeat.o(14414);
            return;
        }
        items.add(item);
        // the new item sits at the last index
        notifyItemInserted(items.size() - 1);
        AppMethodBeat.o(14414);
    }

    public void removeItem(ImageItem removeItem) {
        AppMethodBeat.i(14426);
        if (!items.contains(removeItem)) {
            AppMethodBeat.o(14426);
            return;
        }
        // The index is taken before removal so the notifications refer to the old slot. With 5
        // items, removing index 1 notifies removal at 1 and a change to the 3 following rows (4
        // minus 1). Only the first item equal to removeItem is removed.
        int position = items.indexOf(removeItem);
        items.remove(removeItem);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
        AppMethodBeat.o(14426);
    }

    public void setSelectedItem(ImageItem selectedItem) {
        this.selectedItem = selectedItem;
    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ImageItem item);
    }
}
