/*
 * Adapts a List to an AdapterView. Subclasses give a row layout id and bindView, and getView gets
 * a row through ViewHolder.get, then hands it the item and position to fill in.
 */
package com.bx.core.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected int layoutId;

    /**
     * The list is kept by reference, so later changes to it are what getCount and getItem read.
     */
    public BaseListAdapter(Context ctx, List<T> items, int layoutId) {
        this.context = ctx;
        this.items = items;
        this.inflater = LayoutInflater.from(ctx);
        this.layoutId = layoutId;
    }

    // 获取列表内容数
    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter reports zero rows instead of throwing.
        return (null == items || items.size() == 0) ? 0 : items.size();
    }

    // 获取列表单个对象
    @Override
    public T getItem(int position) {
        // A null list, a negative position or one at or past the end all give null, so bindView
        // must accept a null item.
        return (null == items || items.size() <= position) || position < 0 ? null
                : items.get(position);
    }

    // 获取列表项ID（即Position）
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 获取每个View展示
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(this.context, convertView, parent,
                this.layoutId);
        this.bindView(holder, getItem(position), position);
        return holder.getRootView();
    }

    // 视图绑定方法
    public abstract void bindView(ViewHolder holder, T obj, int position);
}
