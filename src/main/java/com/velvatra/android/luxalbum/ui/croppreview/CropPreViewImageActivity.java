/*
 * Shows a paged, full-screen preview of the selected album items, opened for a result from
 * start(). The launching bundle is read twice: once to restore the selection helper and once to
 * fill the pager adapter from its state_selection list. A page callback keeps selectedPosition and
 * the "current/total" indicator up to date. Back and complete both finish with RESULT_OK and the
 * helper's selection bundle, and differ only in source_page, -1 for back and 1 for complete.
 */
package com.velvatra.android.luxalbum.ui.croppreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.android.luxalbum.AlbumIds;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.preview.PreviewPagerAdapter;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;

import java.util.List;

import selection.SelectedItemCollection;

public class CropPreViewImageActivity extends BaseAppCompatActivity {

    /**
     * The bundle is expected to hold the selection state under state_selection, and item picks the
     * page to open on.
     */
    public static void start(Activity activity, Bundle bundle, AlbumItem item, int requestCode) {
        AppMethodBeat.i(73364);
        Intent intent = new Intent(activity, CropPreViewImageActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", item);
        activity.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(73364);
    }

    @BindView(R2.id.viewpager)
    ViewPager2 viewPager;
    @BindView(R2.id.tv_complete)
    TextView tvComplete;
    /**
     * Not bound by ButterKnife; it is the center layout inflated into the toolbar during initView.
     */
    TextView indicatorView;

    private PreviewPagerAdapter previewAdapter;
    private SelectedItemCollection selectionHelper;
    /**
     * -1 marks that no page has been selected yet.
     */
    protected int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return AlbumIds.Layout2.activity_crop_preview;
    }

    @Override
    protected void initView() {
        AppMethodBeat.i(73382);
        LuxToolbar luxToolbar = findViewById(AlbumIds.Id.toolbar);
        luxToolbar.setIconFont("iconfont/yuer_iconfont.ttf")
                .addItem(new ToolbarItem(1, AlbumIds.string.icon_back).setClickListener((view) -> onBackClick(view)));

        // The indicator view exists only after this call, so updateIndicator must not run before
        // it.
        indicatorView = (TextView) luxToolbar.setCenterLayout(AlbumIds.Layout2.toolbar_indicator);
        luxToolbar.setImmersive(true).setImmersionType(1);

        selectionHelper = new SelectedItemCollection(this);
        // The helper is restored from the same bundle the pager is filled from, so the result
        // returned on exit reflects that launch state.
        selectionHelper.restore(getIntent().getBundleExtra("extra_default_bundle"));

        previewAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(previewAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(73344);
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
                // The check applies only to a real page change after the first selection.
                if (selectedPosition != -1 && selectedPosition != position) {
                    adapter.getItem(position);
                }
                selectedPosition = position;
                updateIndicator();
                AppMethodBeat.o(73344);
            }
        });

        Bundle state = getIntent().getBundleExtra("extra_default_bundle");
        if (state != null) {
            List<AlbumItem> items = state.getParcelableArrayList("state_selection");
            if (items != null) {
                previewAdapter.addItems(items);
                previewAdapter.notifyDataSetChanged();
                AlbumItem item = getIntent().getParcelableExtra("extra_item");
                if (item != null) {
                    // indexOf depends on AlbumItem equality; an item not found in the list gives
                    // -1, and selectedPosition is then -1 as well.
                    int position = items.indexOf(item);
                    viewPager.setCurrentItem(position, false);
                    selectedPosition = position;
                }
            }
        }
        // Called here as well as in the page callback so the indicator is filled even when no page
        // callback has fired, for example with an empty list.
        updateIndicator();
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppMethodBeat.i(73354);
                completeSelection();
                AppMethodBeat.o(73354);
            }
        });
        AppMethodBeat.o(73382);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(73410);
        onBackPressed();
        AppMethodBeat.o(73410);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(73389);
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectionHelper.toBundle());
        // -1 tells the caller the user backed out, while completeSelection sends 1; the toolbar
        // back icon also arrives here.
        intent.putExtra("source_page", -1);
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppMethodBeat.o(73389);
    }

    private void completeSelection() {
        AppMethodBeat.i(73394);
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectionHelper.toBundle());
        intent.putExtra("source_page", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppMethodBeat.o(73394);
    }

    private void updateIndicator() {
        AppMethodBeat.i(73408);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        int count = adapter.getItemCount();
        // With no items the indicator shows 0/0; otherwise the zero-based page is shown one-based,
        // so page 0 of 3 reads 1/3.
        if (count == 0) {
            indicatorView.setText("0/0");
            AppMethodBeat.o(73408);
        } else {
            int current = viewPager.getCurrentItem() + 1;
            indicatorView.setText(current + "/" + count);
            AppMethodBeat.o(73408);
        }
    }

    @Override
    protected boolean fitsStatusBar() {
        // Returns false because the toolbar is set to immersive mode and draws under the status
        // bar itself.
        return false;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
