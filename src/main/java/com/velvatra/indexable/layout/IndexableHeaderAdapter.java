package com.velvatra.indexable.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries shown above the indexed list under one index of their own (e.g. "*" for favourites),
 * drawn by the main adapter.
 */
public class IndexableHeaderAdapter<T extends IndexableEntity> {
    final IndexableAdapter<T> adapter;
    final String index;
    final String indexTitle;
    final List<T> data;

    public IndexableHeaderAdapter(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> data) {
        this.adapter = adapter;
        this.index = index;
        this.indexTitle = indexTitle;
        this.data = data == null ? new ArrayList<>() : data;
    }
}
