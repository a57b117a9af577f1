package com.velvatra.lux.component.tab;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import java.util.List;

/**
 * Tabs made of titles. The list is read on every change, so callers change it in place and then
 * call {@link #notifyDataChanged()}.
 */
public class TitleTabAdapter {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final List<String> titles;
    private OnTabClickListener onTabClickListener;
    private LuxTabLayout tabLayout;

    public TitleTabAdapter(List<String> titles) {
        this.titles = titles;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    TextView createTabView(Context context, int index) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(titles.get(index));
        view.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(index);
            }
        });
        return view;
    }

    void attach(LuxTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    /** Rebuilds the tabs of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (tabLayout != null) {
            tabLayout.rebuildTabs();
        }
    }

    public void notifyDataSetChanged() {
        notifyDataChanged();
    }
}
