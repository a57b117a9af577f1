/*
 * Backs a ViewPager with a list of fragments, one page per entry in list order; the list is kept
 * as passed, not copied, so its size at each getCount call sets the page count.
 */
package album.picker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class AlbumPagerAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> fragments;


    public AlbumPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
