package com.velvatra.adapter;

/**
 * Binds the rows of one view type of a {@link MultiTypeAdapter}: the layout it inflates and how an
 * item is shown in it.
 */
public interface MultiItemBinder<T> {

    /** The layout of this type's rows. */
    int getItemType();

    /** Shows item (at data position position) in holder. */
    void bindTitle(SectionViewHolder holder, T item, int position);
}
