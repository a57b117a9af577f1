/*
 * Adapter that splits its rows into section headers and ordinary items by each entity's isHeader
 * flag. Header rows get their own view type and layout, span the full width, and are bound through
 * the subclass's bindSectionItem, while every other row falls through to the base adapter.
 */
package com.velvatra.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velvatra.adapter.entity.SectionEntity;

import java.util.List;

public abstract class SectionAdapter<T extends SectionEntity, K extends SectionViewHolder> extends BaseQuickAdapter<T, K> {
    protected int headerResId;

    public SectionAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.headerResId = sectionHeadResId;
    }

    // 1092 is the view type of a section header
    @Override
    protected int getDefItemViewType(int position) {
        // The position indexes mData directly, so it must already be a data index rather than an
        // adapter position.
        return  mData.get(position).isHeader ? 1092 : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Header rows are built from the section header layout given to the constructor; all other
        // types use the base adapter's creation.
        return  viewType == 1092
                ?  createBaseViewHolder(getItemView(headerResId,parent))
                :  super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        // Adds the header type to whatever types the base adapter already treats as fixed.
        return super.isFixedViewType(type) || type == 1092;
    }

    protected abstract void bindSectionItem(K holder, T entity);

    @Override
    public void convert(K holder, int position) {
        //当前item的viewType类型
        if(holder.getItemViewType() == 1092){
            setFullSpan(holder);
            // The holder position counts header layouts, so they are subtracted to reach the data
            // index; with one header layout, position 3 reads item 2.
            T item = getItem(position - this.getHeaderLayoutCount());
            bindSectionItem(holder,item);
            return;
        }
        super.convert(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind is routed through convert, and the unchecked cast relies on this adapter
        // creating only holders of type K.
        convert((K) holder,position);
    }
}
