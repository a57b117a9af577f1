/*
 * Caches the child views of one RecyclerView item by id and offers chainable setters for text,
 * colour and visibility. findView searches the item once per id and reuses the result.
 * addOnClickListener records the id and sends clicks to the BaseQuickAdapter's item-child
 * listener, with the layout position minus header rows. setAdapter must be called before a
 * registered child is clicked.
 */
package com.elralix.ui.recycleview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashSet;
import java.util.LinkedHashSet;

@Deprecated
public class QuickViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to the view found for it in itemView.
     */
    private final SparseArray<View> views;

    /**
     * Ids given to addOnClickListener, in insertion order and without duplicates.
     */
    private final LinkedHashSet<Integer> childClickIds ;

    private final LinkedHashSet<Integer> childLongClickIds ;

    private final HashSet<Integer> childIds ;

    private BaseQuickAdapter adapter;

    public QuickViewHolder(View itemView) {
        super(itemView);
        AppMethodBeat.i(60573);
        this.views = new SparseArray<>();
        this.childClickIds = new LinkedHashSet<>();
        this.childLongClickIds = new LinkedHashSet<>();
        this.childIds = new HashSet<>();
        AppMethodBeat.o(60573);
    }

    private int getItemPosition() {
        AppMethodBeat.i(60576);
        // Layout position minus the adapter's header count; setAdapter must have been called first, since adapter
        // is read here without a null check.
        int i = getLayoutPosition() - adapter.getHeaderLayoutCount();
        AppMethodBeat.o(60576);
        return i;
    }

    public Context getContext() {
        AppMethodBeat.i(60584);
        Context context = itemView.getContext();
        AppMethodBeat.o(60584);
        return context;
    }

    /**
     * The found view is used without a null check, so viewId must exist in this item and be a
     * TextView.
     */
    public QuickViewHolder setText2(@IdRes int viewId, CharSequence value) {
        AppMethodBeat.i(60591);
        TextView view = findView(viewId);
        view.setText(value);
        AppMethodBeat.o(60591);
        return this;
    }

    public QuickViewHolder setBackgroundColor2(@IdRes int viewId, @ColorInt int color) {
        AppMethodBeat.i(60607);
        View view = findView(viewId);
        view.setBackgroundColor(color);
        AppMethodBeat.o(60607);
        return this;
    }

    public QuickViewHolder setTextColor2(@IdRes int viewId, @ColorInt int color) {
        AppMethodBeat.i(60618);
        TextView view = findView(viewId);
        view.setTextColor(color);
        AppMethodBeat.o(60618);
        return this;
    }

    public QuickViewHolder setVisible(@IdRes int viewId, boolean visible) {
        AppMethodBeat.i(60648);
        View view = findView(viewId);
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(60648);
        return this;
    }

    /**
     * The id is recorded even when no such view exists; in that case no listener is attached. A
     * second call for the same view replaces its earlier listener.
     */
    public QuickViewHolder addOnClickListener(@IdRes final int viewId) {
        AppMethodBeat.i(60713);
        this.childClickIds.add(viewId);
        View view = findView(viewId);
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppMethodBeat.i(60536);
                    // The listener and the position are read at click time, so a listener set on
                    // the adapter after binding still gets clicks.
                    if (adapter.getOnItemChildClickListener() != null) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getItemPosition());
                    }
                    AppMethodBeat.o(60536);
                }
            });
        }
        AppMethodBeat.o(60713);
        return this;
    }

    public QuickViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public <T extends View> T findView(@IdRes int viewId) {
        AppMethodBeat.i(60800);
        View view = views.get(viewId);
        // A null result is stored too, but get returns null for it, so a missing id is searched
        // again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        AppMethodBeat.o(60800);
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }
}
