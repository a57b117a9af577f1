/*
 * Lets an ItemTouchHelper drag photo cells of the publish grid into a new order, keeping the
 * adapter's two lists, getItems() and getAlbumItems(), in step by index. The helper asks
 * getMovementFlags whether a held cell may move. It calls onMove for each cell the drag crosses,
 * and calls clearView once on release, where the new order is committed.
 */
package com.bx.timeline.publish;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.Collections;

/**
 * Drag-to-reorder of the photo cells of the publish grid. Only album cells move (the add cell and
 * a video stay put); when a drag ends the new order is pushed to the selection.
 */
public class ErrorCodeChecker extends ItemTouchHelper.Callback {

    private final MediaGridAdapter adapter;
    /** Run after a drag has ended; may be null. */
    private final Runnable onDragEnd;

    public ErrorCodeChecker(MediaGridAdapter adapter, Runnable onDragEnd) {
        this.adapter = adapter;
        this.onDragEnd = onDragEnd;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A holder no longer bound to a position reports -1, and a cell that is not an AlbumItem
        // gets no flags, so neither can be picked up; swipe flags are always zero.
        if (position < 0 || position >= adapter.getItems().size()
                || !(adapter.getItems().get(position) instanceof AlbumItem)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags = recyclerView.getLayoutManager() instanceof GridLayoutManager
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Both ends must fall inside the album list, so the album items are expected at the front
        // of getItems(). With three photos and an add cell, a drop on position 3 is refused
        // because 3 >= 3.
        if (from < 0 || to < 0 || to >= adapter.getAlbumItems().size() || from >= adapter.getAlbumItems().size()
                || !(adapter.getItems().get(to) instanceof AlbumItem)) {
            return false;
        }
        // Both lists are swapped at the same indices so that later steps and clearView read one
        // order.
        Collections.swap(adapter.getItems(), from, to);
        Collections.swap(adapter.getAlbumItems(), from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Every cell is rebound with a payload rather than in full; only then is the final album
        // order handed to the selection.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "payload");
        adapter.updateSelection(adapter.getAlbumItems());
        if (onDragEnd != null) {
            onDragEnd.run();
        }
    }
}
