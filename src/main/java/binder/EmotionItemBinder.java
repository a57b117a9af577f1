package binder;

import com.velvatra.adapter.SectionViewHolder;
import com.velvatra.adapter.entity.MultiItemEntity;

/**
 * One row kind of a multi-type list: the layout it inflates and how it binds an item.
 * Registered on a {@link com.velvatra.adapter.BaseMultiItemAdapter} under the item type it serves.
 */
public interface EmotionItemBinder<T extends MultiItemEntity> {

    int getLayoutId();

    void convert(SectionViewHolder holder, T item, int position);
}
