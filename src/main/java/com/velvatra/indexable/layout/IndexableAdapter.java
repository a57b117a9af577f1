package com.velvatra.indexable.layout;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes and binds the rows of an {@link IndexableLayout}: a header row for each index letter and
 * an item row for each entry.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    private final List<T> items = new ArrayList<>();
    private OnItemContentClickListener<T> itemClickListener;
    private Runnable onChanged;

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);

    public abstract void bindHeader(RecyclerView.ViewHolder holder, String index);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setItems(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        if (onChanged != null) {
            onChanged.run();
        }
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    OnItemContentClickListener<T> getOnItemContentClickListener() {
        return itemClickListener;
    }

    void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public interface OnItemContentClickListener<T> {
        /**
         * @param originalPosition position in the list given to setItems (-1 for header entries)
         * @param currentPosition  position of the row in the layout
         */
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }
}
