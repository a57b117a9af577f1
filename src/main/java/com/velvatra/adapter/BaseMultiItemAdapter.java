/*
 * Maps each row's item type to an EmotionItemBinder held in a SparseArray. The item supplies the
 * view type, that binder's layout is inflated for the holder, and binding goes to that binder with
 * a position that skips header rows. Binders must be registered before rows of their type are
 * created or bound; an unregistered type throws ItemProviderException.
 */
package com.velvatra.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.velvatra.adapter.entity.MultiItemEntity;
import com.velvatra.adapter.util.ItemProviderException;

import java.util.List;

import binder.EmotionItemBinder;

/**
 * List adapter whose rows pick their binder by {@link MultiItemEntity#getItemType()}: each binder is
 * registered with {@link #addItemBinder} under one item type and gives that row's layout and binding.
 */
public abstract class BaseMultiItemAdapter<T extends MultiItemEntity, K extends SectionViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseArray<EmotionItemBinder> binders = new SparseArray<>();

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    public void addItemBinder(int type, EmotionItemBinder binder) {
        // Registering a second binder under the same type replaces the first.
        binders.put(type, binder);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        // A null item gets type 0, so it needs a binder registered under 0.
        return item == null ? 0 : item.getItemType();
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(getItemView(binderOf(viewType).getLayoutId(), parent));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void convert(K holder, int position) {
        int type = holder.getItemViewType();
        // Types for which isFixedViewType is true go to the base class, not to a binder.
        if (isFixedViewType(type)) {
            super.convert(holder, position);
            return;
        }
        // Adapter positions include header rows; for example, 1 header and position 3 give data
        // index 2.
        int index = position - getHeaderLayoutCount();
        binderOf(type).convert(holder, getItem(index), index);
    }

    @Override
    protected void convert(K helper, T item) {
        binderOf(item.getItemType()).convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    private EmotionItemBinder binderOf(int type) {
        EmotionItemBinder binder = binders.get(type);
        if (binder == null) {
            throw new ItemProviderException("no item binder for type " + type);
        }
        return binder;
    }
}
