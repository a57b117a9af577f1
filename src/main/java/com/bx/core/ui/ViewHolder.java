/*
 * Caches the child views of one inflated row layout so repeated lookups skip findViewById. The
 * holder stores itself as the root view's tag, and get takes it back from a recycled convertView.
 * Any convertView passed to get must therefore come from this class with the same layout.
 */
package com.bx.core.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    private final SparseArray<View> views;
    private final View rootView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId) {
        views = new SparseArray<View>();
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        rootView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        } else {
            return (ViewHolder) convertView.getTag();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // An id that is not found stores null, so it is looked up again on every call.
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
