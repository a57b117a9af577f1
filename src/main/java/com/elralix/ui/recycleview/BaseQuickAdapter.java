/*
 * Binds a list of items to rows of one layout: onCreateViewHolder inflates the row and wires its
 * click, and onBindViewHolder passes the holder and the item at that position to the subclass's
 * convert. A null list in the constructor or setNewData becomes an empty ArrayList, so these
 * methods never store null.
 */
package com.elralix.ui.recycleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one item layout with item and item-child click listeners. It has no header
 * rows, so adapter positions are data positions.
 */
public abstract class BaseQuickAdapter<T, K extends QuickViewHolder> extends RecyclerView.Adapter<QuickViewHolder> {
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K holder, T item);

    @Override
    public QuickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final QuickViewHolder holder = new QuickViewHolder(view);
        holder.setAdapter(this);
        view.setOnClickListener(v -> {
            // Layout position minus header count gives the data position; with
            // getHeaderLayoutCount at 0 they are equal, and a holder no longer laid out reports
            // -1, which the check below skips.
            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(QuickViewHolder holder, int position) {
        convert((K) holder, getItem(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public int getHeaderLayoutCount() {
        return 0;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, so convert may receive null for
        // them.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * The given list is kept, not copied, so later changes the caller makes to it show up after
     * the next notify.
     */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // notifyItemRemoved lets RecyclerView animate just that row; the position must be in range
        // or List.remove throws.
        mData.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
