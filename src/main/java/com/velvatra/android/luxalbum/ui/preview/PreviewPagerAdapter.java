/*
 * Supplies album items to a ViewPager2 as one PreviewFragment per page. The item list starts empty
 * and grows only through addItems; getItems returns that same list. Page ids are each item's
 * hashCode, or -1 for a null entry. containsItem scans the list with the same rule, so
 * FragmentStateAdapter can tell which kept fragments still match a current item.
 */
package com.velvatra.android.luxalbum.ui.preview;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.luxalbum.model.AlbumItem;

import java.util.ArrayList;
import java.util.List;

public class PreviewPagerAdapter extends FragmentStateAdapter {
    /**
     * Holds the last position passed to createFragment, which is not necessarily the page on
     * screen.
     */
    private int currentPosition;
    /**
     * Neither addItems nor getItems notifies the adapter, so whoever changes this list has to
     * issue the change notification.
     */
    private ArrayList<AlbumItem> items;

    public PreviewPagerAdapter(FragmentActivity activity) {
        super(activity);
        AppMethodBeat.i(74434);
        this.items = new ArrayList<>();
        AppMethodBeat.o(74434);
    }

    @Override
    public Fragment createFragment(int position) {
        AppMethodBeat.i(74436);
        // Records the most recently created position.
        this.currentPosition = position;
        PreviewFragment fragment = PreviewFragment.newInstance(this.items.get(position));
        AppMethodBeat.o(74436);
        return fragment;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(74438);
        int size = this.items.size();
        AppMethodBeat.o(74438);
        return size;
    }

    public List<AlbumItem> getItems() {
        return this.items;
    }

    public AlbumItem getItem(int position) {
        AppMethodBeat.i(74447);
        // Only the upper bound is checked. With three items, position 3 returns null, while -1
        // reaches get and throws IndexOutOfBoundsException.
        if (position >= this.items.size()) {
            AppMethodBeat.o(74447);
            return null;
        }
        AlbumItem item = this.items.get(position);
        AppMethodBeat.o(74447);
        return item;
    }

    public void addItems(List<AlbumItem> list) {
        AppMethodBeat.i(74449);
        this.items.addAll(list);
        AppMethodBeat.o(74449);
    }

    @Override
    public long getItemId(int position) {
        AppMethodBeat.i(74453);
        AlbumItem item = this.items.get(position);
        if (item == null) {
            AppMethodBeat.o(74453);
            return -1L;
        }
        // The int hash is widened to long. It must follow the same rule as containsItem, or kept
        // pages would be treated as removed.
        long id = item.hashCode();
        AppMethodBeat.o(74453);
        return id;
    }

    // Every item is compared with the given id.
    @Override
    public boolean containsItem(long itemId) {
        AppMethodBeat.i(74466);
        int size = this.items.size();
        for (int position = 0; position < size; position++) {
            AlbumItem item = this.items.get(position);
            // This mirrors getItemId, including -1 for null entries, so an id counts as present
            // only if some current item produces it.
            long id = item == null ? -1L : item.hashCode();
            if (id == itemId) {
                AppMethodBeat.o(74466);
                return true;
            }
        }
        AppMethodBeat.o(74466);
        return false;
    }
}
