/*
 * Shows the album items passed in through the launching intent in a swipeable pager, lets the user
 * remove the page on screen, and returns the remaining selection to the caller. initViews restores
 * a SelectedItemCollection and fills PreviewPagerAdapter from the same "extra_default_bundle",
 * then jumps to the page of "extra_item". A page-change callback records currentPosition and
 * redraws the counter. deleteCurrentImage removes the shown item from both the selection and the
 * adapter's list. The system back button, the toolbar back item and deleting the final item all go
 * through returnResultAndFinish, which packs the selection into the result intent.
 */
package com.velvatra.android.luxalbum.ui.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.preview.PreviewPagerAdapter;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.ArrayList;
import java.util.List;

import selection.SelectedItemCollection;

import app.device.info.CollectionUtils;
import com.velvatra.lux.utils.ColorUtils;

public class EditImageActivity extends BaseAppCompatActivity {

    /**
     * Filled by EditImageActivity_ViewBinding from R.id.viewPager.
     */
    @BindView(3572)
    ViewPager2 viewPager;
    /**
     * Not bound by the view binder; initViews takes it from the toolbar's centre layout.
     */
    TextView tvCounter;

    /**
     * Stays -1 until a page is selected or a starting item is found in the list.
     */
    protected int currentPosition = -1;

    private PreviewPagerAdapter adapter;
    /**
     * Restored from the intent bundle; its contents are what the caller receives back.
     */
    private SelectedItemCollection selectionManager;

    /**
     * The toolbar back item returns the selection, just as the system back button does.
     */
    private void onDoneClick(View v) {
        returnResultAndFinish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_image;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        LuxToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setIconFont("iconfont/yuer_iconfont.ttf")
                .addLeftItem(new ToolbarItem(1, R.string.iconfont_back).setOnClickListener(this::onDoneClick))
                .addRightItem(new ToolbarItem(0, "删除").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteCurrentImage();
                    }
                }));
        // setCenterLayout must return a TextView here, or this cast throws ClassCastException.
        tvCounter = (TextView) toolbar.setCenterLayout(R.layout.view_toolbar_counter);
        toolbar.setImmersive(true)
                .setImmersionType(1);

        selectionManager = new SelectedItemCollection(this);
        // Must run before any delete or finish, since those read and change this collection.
        selectionManager.restore(getIntent().getBundleExtra("extra_default_bundle"));

        adapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
                if (currentPosition != -1 && currentPosition != position) {
                    adapter.getItem(position);
                }
                // Recorded on every selection, including the first, so later selections can
                // compare against it.
                currentPosition = position;
                updateCounter();
            }
        });

        Bundle state_collection = getIntent().getBundleExtra("extra_default_bundle");
        if (null != state_collection) {
            // The pages come from this "state_selection" list; a missing bundle or list leaves the
            // pager empty.
            List<AlbumItem> items = state_collection.getParcelableArrayList("state_selection");
            if (items != null) {
                adapter.addItems(items);
                adapter.notifyDataSetChanged();
                AlbumItem item = getIntent().getParcelableExtra("extra_item");
                if (item != null) {
                    // indexOf matches by AlbumItem.equals; passing false jumps straight to that
                    // page without a scroll animation.
                    int position = items.indexOf(item);
                    viewPager.setCurrentItem(position, false);
                    currentPosition = position;
                }
            }
        }
        // Runs even when nothing was loaded, so an empty pager still shows the zero counter.
        updateCounter();
    }

    @Override
    public void onBackPressed() {
        returnResultAndFinish();
    }

    private void returnResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectionManager.toBundle());
        intent.putExtra("extra_result_bundle_list", (ArrayList) selectionManager.asList());
        // The caller must check for result code 121 to read these extras.
        setResult(121, intent);
        finish();
    }



    private void deleteCurrentImage() {
        // Deleting the last image clears the selection and leaves the screen
        if (adapter.getItemCount() == 1) {
            selectionManager.setItems(null);
            returnResultAndFinish();
            return;
        }
        // The pager's current index also indexes the adapter's items.
        AlbumItem item = adapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            return;
        }

        // An item that is no longer in the selection is left in the pager untouched.
        if (selectionManager.isSelected(item)) {
            selectionManager.remove(item);

            // Removing from this list only changes the pager if getItems returns the adapter's own
            // list, which notifyItemRemoved then reports. For example, with three pages and the
            // second deleted, the count is 2 when updateCounter runs.
            List<AlbumItem> items =  adapter.getItems();
            if (!CollectionUtils.isEmpty(items)) {
                int index = items.indexOf(item);
                if (index >= 0) {
                    items.remove(index);
                }
                adapter.notifyItemRemoved(index);
                updateCounter();
            }
        }
    }


    /**
     * Shows a 1-based position over the page count, so index 0 of 3 pages reads "1/3". An empty
     * pager instead uses preview_counter_format with 0 and 0.
     */
    private void updateCounter() {
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        int count = adapter.getItemCount();
        if (count == 0) {
            this.tvCounter.setText(ColorUtils.getString(R.string.preview_counter_format, 0, 0));
            return;
        }
        int position = viewPager.getCurrentItem() + 1;
        this.tvCounter.setText(position + "/" + count);

    }
}
