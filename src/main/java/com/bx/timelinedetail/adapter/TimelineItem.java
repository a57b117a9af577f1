/*
 * Wraps one data object together with the item type that BaseMultiItemAdapter uses to pick a
 * binder; set replaces the data, while the type stays fixed after construction.
 */
package com.bx.timelinedetail.adapter;

import com.velvatra.adapter.entity.MultiItemEntity;

/**
 * 时光流列表项，携带数据和布局类型
 */
public class TimelineItem<T> implements MultiItemEntity {

    protected int itemType;
    protected T data;

    public TimelineItem(T data, int itemType) {
        this.itemType = itemType;
        this.data = data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T get() {
        return data;
    }

    public void set(T data) {
        this.data = data;
    }
}
