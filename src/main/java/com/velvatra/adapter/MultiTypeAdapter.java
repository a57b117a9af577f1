/*
 * Gives each data row the view type its item reports through getItemType and hands that row to the
 * binder registered under the type, which names the layout and fills it. Header, footer and
 * load-more rows stay with BaseQuickAdapter. A binder must be added before rows of its type are
 * created, or those rows fall back to the base layout and are left unbound.
 */
package com.velvatra.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.velvatra.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Adapter whose rows take their view type from {@link MultiItemEntity#getItemType()}; each type
 * has its {@link MultiItemBinder} that names the layout and binds the row.
 */
public class MultiTypeAdapter<T extends MultiItemEntity, K extends SectionViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Keyed by view type; adding a second binder for a type replaces the first.
     */
    private final SparseArray<MultiItemBinder<T>> binders = new SparseArray<>();

    public MultiTypeAdapter(List<T> data) {
        super(data);
    }

    public void addItemBinder(int type, MultiItemBinder<T> binder) {
        binders.put(type, binder);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = getItem(position);
        // A null item happens only for an index out of range, and it maps to type 0.
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        MultiItemBinder<T> binder = binders.get(viewType);
        if (binder == null) {
            return super.onCreateDefViewHolder(parent, viewType);
        }
        // The binder's getItemType value is inflated as a layout resource id.
        return createBaseViewHolder(getItemView(binder.getItemType(), parent));
    }

    @Override
    public void convert(K holder, int position) {
        // Fixed types go to the base class, which is where the load-more row fires its listener.
        if (isFixedViewType(holder.getItemViewType())) {
            super.convert(holder, position);
            return;
        }
        int index = position - getHeaderLayoutCount();
        MultiItemBinder<T> binder = binders.get(holder.getItemViewType());
        if (binder != null) {
            // The binder gets the data index, not the adapter position.
            binder.bindTitle(holder, getItem(index), index);
        }
    }

    @Override
    protected void convert(K helper, T item) {
    }
}
