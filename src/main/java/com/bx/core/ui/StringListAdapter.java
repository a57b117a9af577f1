/*
 * Adapts a list of strings for a list view. Each row comes from the base adapter's getView, and
 * its itemText view is then filled with the string at that position. setItems swaps the list, sets
 * the text view id again, calls reset and notifies observers so the rows are rebuilt.
 */
package com.bx.core.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.core.R2;
import adapter.BaseListAdapter;

import java.util.List;

public class StringListAdapter extends BaseListAdapter {

    private List<String> items;

    public StringListAdapter(Context context, List<String> tagList) {
        super(context, R2.LayoutRes.itemStringList, 0);
        this.items = tagList;
        setTextViewId(R2.IdRes.itemText);
    }


    public void setItems(List<String> items) {
        this.items = items;
        setTextViewId(R2.IdRes.itemText);
        reset();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView label = (TextView) view.findViewById(R2.IdRes.itemText);
        label.setText(items.get(position));
        return view;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemLabel(int position) {
        return "";
    }

    /**
     * Returns null for a null or empty list and an empty string when position is past the end.
     * getCount and getView read items directly, so they need a non-null list.
     */
    public String getItem(int position) {
        if (items == null || items.size() <= 0) {
            return null;
        }
        if (items.size() <= position) {
            return "";
        }
        return items.get(position);
    }
}
