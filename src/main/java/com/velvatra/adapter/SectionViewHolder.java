/*
 * View holder that looks up child views by id once, caches them, and offers chainable setters for
 * text, images, colours and visibility. addOnClickListener records the ids and wires each found
 * view so that a click reports the row's data index to the adapter's child-click listener.
 * setAdapter must be called before any wired view is clicked, since the click handler reads the
 * adapter without a null check.
 */
package com.velvatra.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    @Deprecated
    public View rootView;
    private BaseQuickAdapter adapter;
    /**
     * Views cached by id; an id that is not found is stored as null, which reads back as absent,
     * so it is searched again on every call.
     */
    private final SparseArray<View> views;
    /**
     * Ids passed to addOnClickListener, in the order first added and without duplicates.
     */
    private final LinkedHashSet<Integer> childClickIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> longClickIds = new LinkedHashSet<>();
    private final HashSet<Integer> checkableIds = new HashSet<>();
    public SectionViewHolder(View view) {
        super(view);
        this.views = new SparseArray<>();
        this.rootView = view;
    }
    public SectionViewHolder setText(int viewId, CharSequence value) {
        // If no view has this id, getView returns null and setText throws NullPointerException;
        // the other setters behave the same.
        TextView view = (TextView)this.getView(viewId);
        view.setText(value);
        return this;
    }

    public SectionViewHolder setText(int viewId, int strId) {
        TextView view = (TextView)this.getView(viewId);
        view.setText(strId);
        return this;
    }

    public SectionViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = (ImageView)this.getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public SectionViewHolder setTextColor(int viewId, int textColor) {
        TextView view = (TextView)this.getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public SectionViewHolder setVisible(int viewId, boolean visible) {
        View view = this.getView(viewId);
        // A false flag uses GONE, so the view also gives up its layout space; setInvisible below
        // keeps that space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SectionViewHolder setInvisible(int viewId, boolean visible) {
        View view = this.getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Each id is recorded even when no view is found for it. Found views are made clickable and
     * get a new listener, replacing any earlier one.
     */
    public SectionViewHolder addOnClickListener(final int... viewIds) {
        for (final int viewId : viewIds) {
            childClickIds.add(viewId);
            final View view = getView(viewId);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (adapter.getOnItemChildClickListener() != null) {
                            int position = getAdapterPosition();
                            // A holder that is not currently bound to a position drops the click.
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // Converts the adapter position to a data index; with one header
                            // layout, a click at position 5 reports index 4.
                            position = position - adapter.getHeaderLayoutCount();
                            adapter.getOnItemChildClickListener().onItemChildClick(adapter, view, position);
                        }
                    }
                });
            }
        }
        return this;
    }

    protected SectionViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment.
     */
    public <T extends View> T getView(int viewId) {
        View view = this.views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.views.put(viewId, view);
        }

        return (T) view;
    }


}
