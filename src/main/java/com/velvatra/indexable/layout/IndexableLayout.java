/*
 * Owns a single RecyclerView and flattens the header adapters and the main adapter into one list
 * of Row objects, which the inner RowAdapter displays. rebuild recomputes that list when a header
 * adapter is added, when an adapter is set, or when the adapter's setItems runs, and then notifies
 * the RecyclerView. Header rows carry an index string and no entity. Item rows carry the entity
 * and its position in the adapter's list.
 */
package com.velvatra.indexable.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A list grouped by index letter: the header adapters' entries first, then the adapter's entries
 * under the letter their index text starts with ("#" for anything but A-Z), each group led by a
 * header row. Entries keep the order they were given in.
 */
public class IndexableLayout extends FrameLayout {
    /**
     * A child view that fills this frame; every row is drawn inside it.
     */
    private final RecyclerView recyclerView;
    private final List<IndexableHeaderAdapter<?>> headerAdapters = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private IndexableAdapter<?> adapter;
    private boolean stickyEnabled;
    private boolean centerOverlay;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setStickyEnabled(boolean enabled) {
        this.stickyEnabled = enabled;
    }

    public void setCenterOverlay() {
        this.centerOverlay = true;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Each call appends another header group and rebuilds, so adding the same header adapter twice
     * shows its entries twice.
     */
    public <T extends IndexableEntity> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headerAdapters.add(headerAdapter);
        rebuild();
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        // Hooks setItems on the adapter to rebuild, so replacing the items refreshes the rows.
        adapter.setOnChanged(this::rebuild);
        // A new RowAdapter is made for each adapter; it reads the same rows list that rebuild
        // fills.
        recyclerView.setAdapter(new RowAdapter<>(adapter));
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        // With no main adapter the list stays empty, even when header adapters were added.
        if (adapter == null) {
            return;
        }
        for (IndexableHeaderAdapter<?> header : headerAdapters) {
            // An empty header group gets no header row.
            if (header.data.isEmpty()) {
                continue;
            }
            // When a title is given it labels the header row instead of the index.
            rows.add(Row.header(header.indexTitle != null ? header.indexTitle : header.index));
            for (Object entity : header.data) {
                // Header entries get -1 as their original position because they are not part of
                // the adapter's list.
                rows.add(Row.item(entity, -1));
            }
        }
        String current = null;
        List<?> items = adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            IndexableEntity entity = (IndexableEntity) items.get(i);
            String letter = indexOf(entity.getFieldIndexBy());
            // current starts as null, so the first entry always gets a header. After that a header
            // is added whenever the letter differs from the previous entry's, so unsorted input B,
            // A, B yields three headers: B, A, B.
            if (!letter.equals(current)) {
                rows.add(Row.header(letter));
                current = letter;
            }
            // i is the entity's index in the list that was passed to setItems.
            rows.add(Row.item(entity, i));
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Examples: "apple" gives "A", while "1abc" or a text starting with a CJK character gives "#".
     * The ROOT locale keeps the upper-casing independent of the device language.
     */
    private static String indexOf(String text) {
        if (text == null || text.isEmpty()) {
            return "#";
        }
        String first = text.substring(0, 1).toUpperCase(Locale.ROOT);
        return first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
    }

    /**
     * A header row when entity is null, otherwise an item row.
     */
    private static final class Row {
        final String index;
        final Object entity;
        final int originalPosition;

        private Row(String index, Object entity, int originalPosition) {
            this.index = index;
            this.entity = entity;
            this.originalPosition = originalPosition;
        }

        static Row header(String index) {
            return new Row(index, null, -1);
        }

        static Row item(Object entity, int originalPosition) {
            return new Row(null, entity, originalPosition);
        }
    }

    private final class RowAdapter<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final IndexableAdapter<T> adapter;

        RowAdapter(IndexableAdapter<T> adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getItemViewType(int position) {
            // Header rows get view type 0 and item rows get 1; onCreateViewHolder depends on
            // exactly these values.
            return rows.get(position).entity == null ? 0 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ? adapter.createHeaderViewHolder(parent) : adapter.createItemViewHolder(parent);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.entity == null) {
                adapter.bindHeader(holder, row.index);
                return;
            }
            T entity = (T) row.entity;
            adapter.bindViewHolder(holder, entity);
            // The listener is looked up at click time, so one set after binding still receives
            // clicks. getAdapterPosition gives the holder's current position, which can differ
            // from the one it was bound at.
            holder.itemView.setOnClickListener(v -> {
                IndexableAdapter.OnItemContentClickListener<T> listener = adapter.getOnItemContentClickListener();
                if (listener != null) {
                    listener.onItemClick(v, row.originalPosition, holder.getAdapterPosition(), entity);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
