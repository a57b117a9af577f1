/*
 * Previews a set of selected AlbumItems in a ViewPager2 with a horizontal thumbnail strip, lets
 * the user drop items, and returns what remains. start2 passes a saved selection Bundle and a
 * starting item. initViews restores a SelectionManager from that bundle, fills both the pager and
 * the thumbnail adapter from its "state_selection" list, and opens the starting item. Page
 * changes, thumbnail taps and deletions keep the pager, the thumbnail highlight and the next-step
 * counter in step through currentPosition, scrollToItem and updateCounter. Confirm returns
 * selectionHelper.saveState() as "extra_result_bundle"; back finishes without a result.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.preview.PreviewPagerAdapter;
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewThumbnailAdapter;
import com.bx.imagepicker.imagepick.imagepicker.ui.preview.PreviewToggleListener;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.common.IconfontTextView;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.alrilix.PickerResources;
import picker.R2;
import imagepicker.selection.SelectionManager;
import app.toast.LuxToast;
import app.device.info.CollectionUtils;
import com.velvatra.lux.utils.ColorUtils;

import java.util.List;

/**
 * The PreviewToggleListener side is toggleToolbars, which slides both toolbars in or out.
 */
public class EditImageActivity extends BaseAppCompatActivity implements PreviewToggleListener {
    @BindView(R2.id.iv_back)
    IconfontTextView ivBack;
    @BindView(R2.id.tv_next_step)
    LuxButton tvNextStep;
    @BindView(R2.id.mTopToolbar)
    FrameLayout mTopToolbar;
    @BindView(R2.id.rVList)
    RecyclerView rVList;
    @BindView(R2.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R2.id.mBottomToolbar)
    ConstraintLayout mBottomToolbar;
    @BindView(R2.id.viewPager)
    ViewPager2 viewPager;

    private SelectionManager selectionHelper;
    private PreviewPagerAdapter previewAdapter;
    private PreviewThumbnailAdapter thumbnailAdapter;

    /**
     * -1 means no page has been chosen yet, and onPageChanged skips the thumbnail scroll while it
     * holds that value.
     */
    protected int currentPosition = -1;
    /**
     * Records which way the next toggleToolbars call moves the bars.
     */
    private boolean toolbarHidden = false;

    @Override
    protected int getLayoutId() {
        AppMethodBeat.i(22029);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layout = PickerResources.PickerLayout.activity_edit_image;
        AppMethodBeat.o(22029);
        return layout;
    }

    /**
     * pathList must be a bundle that SelectionManager.restoreState accepts and that holds a
     * "state_selection" list. albumItem picks the page to open first, and requesCode comes back to
     * the caller's onActivityResult.
     */
    public static void start2(Activity context, Bundle pathList, AlbumItem albumItem, int requesCode) {
        AppMethodBeat.i(22034);
        Intent intent = new Intent(context, EditImageActivity.class);
        intent.putExtra("extra_default_bundle", pathList);
        intent.putExtra("extra_item", albumItem);
        context.startActivityForResult(intent, requesCode);
        AppMethodBeat.o(22034);
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(22063);
        super.initViews();

        ViewGroup.LayoutParams layoutParams = mTopToolbar.getLayoutParams();
        // The toolbar height is the status bar height plus 44dp, so its content clears the status
        // bar under the immersive mode turned on below. For example, 72 px of status bar plus 44dp
        // at density 3 (132 px) gives 204 px.
        layoutParams.height = StatusBarHelper.getStatusBarHeight((Context) this) + DensityUtils2.dp2px(44.0F);
        mTopToolbar.setLayoutParams(layoutParams);

        selectionHelper = new SelectionManager(this);
        // The same bundle is read again below for the item list that fills the adapters.
        selectionHelper.restoreState(getIntent().getBundleExtra("extra_default_bundle"));

        previewAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(previewAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(21977);
                super.onPageSelected(position);
                onPageChanged(position);
                AppMethodBeat.o(21977);
            }
        });

        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle != null) {
            List<AlbumItem> list = bundle.getParcelableArrayList("state_selection");
            if (list != null) {
                setupThumbnails(list);
                previewAdapter.addItems(list);
                // The starting item is located by equals in the list, and the pager jumps there
                // without animation.
                AlbumItem albumItem = getIntent().getParcelableExtra("extra_item");
                if (albumItem != null) {
                    int index = list.indexOf(albumItem);
                    viewPager.setCurrentItem(index, false);
                    currentPosition = index;
                    // Called directly because onPageChanged skips the thumbnail scroll while
                    // currentPosition is still -1.
                    scrollToItem(albumItem);
                }
            }
        }

        // Runs even when there is no bundle, so the button shows the counter with 0 and 0 for an
        // empty pager.
        updateCounter();

        llDelete.setOnClickListener(this::onDeleteClick);
        tvNextStep.setOnClickListener(this::onConfirmClick);
        ivBack.setOnClickListener(this::onBackClick);
        // Setting a null listener still makes both toolbars clickable, so taps on them are
        // consumed instead of reaching the pager beneath.
        mTopToolbar.setOnClickListener(null);
        mBottomToolbar.setOnClickListener(null);
        AppMethodBeat.o(22063);
    }

    private void onDeleteClick(View view) {
        AppMethodBeat.i(22157);
        // Deleting the only item clears the whole selection and confirms, so the caller receives
        // an empty selection and this screen closes.
        if (previewAdapter.getItemCount() == 1) {
            selectionHelper.clear();
            tvNextStep.performClick();
            AppMethodBeat.o(22157);
            return;
        }
        AlbumItem item = previewAdapter.getItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(22157);
            return;
        }
        // Only items still in the selection are removed, from the selection, the thumbnail strip
        // and the pager list.
        if (selectionHelper.contains(item)) {
            selectionHelper.remove(item);
            removeThumbnail(item);

            // For pages [A, B, C] showing B, B is removed at index 1, the pager is told of that
            // removal, and the counter then shows the new current page out of 2.
            List<AlbumItem> list = previewAdapter.getItems();
            if (!CollectionUtils.isEmpty(list)) {
                int index = list.indexOf(item);
                if (index >= 0) {
                    list.remove(index);
                }
                previewAdapter.notifyItemRemoved(index);
                // Refreshed here because a removal does not necessarily fire onPageSelected.
                updateCounter();
            }
        }
        AppMethodBeat.o(22157);
    }

    private void onConfirmClick(View view) {
        AppMethodBeat.i(22145);
        Intent intent = new Intent();
        // The returned bundle comes from the SelectionManager, so it reflects every deletion made
        // on this screen.
        intent.putExtra("extra_result_bundle", selectionHelper.saveState());
        setResult(Activity.RESULT_OK, intent);
        finish();
        AppMethodBeat.o(22145);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(22141);
        finish();
        AppMethodBeat.o(22141);
    }

    private void setupThumbnails(List<AlbumItem> list) {
        AppMethodBeat.i(22079);
        thumbnailAdapter = new PreviewThumbnailAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rVList.setLayoutManager(layoutManager);
        rVList.setAdapter(thumbnailAdapter);
        rVList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                AppMethodBeat.i(21991);
                super.getItemOffsets(outRect, view, parent, state);
                // The first thumbnail gets a 15dp left gap and every other one 10dp; at density 2
                // that is 30 px, then 20 px.
                outRect.left = DensityUtils2.dp2px(parent.getChildAdapterPosition(view) == 0 ? 15.0F : 10.0F);
                AppMethodBeat.o(21991);
            }
        });
        thumbnailAdapter.setNewData(list);
        thumbnailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppMethodBeat.i(22009);
                // A tapped thumbnail is matched to a pager page by equals. If no page matches, a
                // toast is shown and the pager stays put.
                AlbumItem albumItem = thumbnailAdapter.getItem(
                        position
                );
                List<AlbumItem> list = previewAdapter.getItems();
                if (albumItem != null && !CollectionUtils.isEmpty(list)) {
                    int index = list.indexOf(albumItem);
                    if (index >= 0) {
                        viewPager.setCurrentItem(index, false);
                        currentPosition = index;
                    } else {
                        LuxToast.showIconFontDefault("不在当前相册");
                    }
                }
                AppMethodBeat.o(22009);
            }
        });
        AppMethodBeat.o(22079);
    }

    private void removeThumbnail(AlbumItem albumItem) {
        AppMethodBeat.i(22087);
        List<AlbumItem> list = thumbnailAdapter.getData();
        if (list != null) {
            int index = list.indexOf(albumItem);
            // After removing the thumbnail, the item that slides into its index is highlighted:
            // removing B from [A, B, C] highlights C.
            if (index > -1) {
                thumbnailAdapter.remove(index);
                AlbumItem nextItem = thumbnailAdapter.getItem(index);
                thumbnailAdapter.setSelectedItem(nextItem);
                thumbnailAdapter.notifyDataSetChanged();
            }
        }
        AppMethodBeat.o(22087);
    }

    public void onPageChanged(int position) {
        AppMethodBeat.i(22096);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            AppMethodBeat.o(22096);
            return;
        }

        // The strip is scrolled only when a page was already known and a different page is now
        // selected.
        if (currentPosition != -1 && currentPosition != position) {
            AlbumItem item = adapter.getItem(position);
            scrollToItem(item);
        }
        currentPosition = position;

        updateCounter();
        AppMethodBeat.o(22096);
    }

    private void updateCounter() {
        AppMethodBeat.i(22112);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            AppMethodBeat.o(22112);
            return;
        }

        // An empty pager shows 0 and 0. Otherwise the count is 1-based: current item 2 of 5 pages
        // shows 3 of 5.
        int count = adapter.getItemCount();
        if (count == 0) {
            tvNextStep.setText(ColorUtils.getString(PickerResources.PickerString.edit_next_step_count, 0, 0));
            AppMethodBeat.o(22112);
            return;
        }

        int index = viewPager.getCurrentItem() + 1;
        tvNextStep.setText(ColorUtils.getString(PickerResources.PickerString.edit_next_step_count, index, count));
        AppMethodBeat.o(22112);
    }

    private void scrollToItem(AlbumItem albumItem) {
        AppMethodBeat.i(22120);
        List<AlbumItem> list = thumbnailAdapter.getData();
        if (!CollectionUtils.isEmpty(list)) {
            int index = list.indexOf(albumItem);
            // The highlight is set even when the item is not in the strip, but the strip scrolls
            // only when the item is found.
            thumbnailAdapter.setSelectedItem(albumItem);
            thumbnailAdapter.notifyDataSetChanged();
            if (index > -1 && index < list.size()) {
                rVList.smoothScrollToPosition(Math.max(index, 0));
            }
        }
        AppMethodBeat.o(22120);
    }

    @Override
    public void toggleToolbars() {
        AppMethodBeat.i(22135);
        // translationYBy is relative, so each call moves the bars by one measured height and the
        // next call reverses it. When hidden, the top bar moves down and the bottom bar up, back
        // into view.
        if (toolbarHidden) {
            mTopToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(-mBottomToolbar.getMeasuredHeight()).start();
        } else {
            mTopToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(-mTopToolbar.getMeasuredHeight()).start();
            mBottomToolbar.animate().setInterpolator(new FastOutSlowInInterpolator()).translationYBy(mBottomToolbar.getMeasuredHeight()).start();
        }
        toolbarHidden = !toolbarHidden;
        AppMethodBeat.o(22135);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        // Turns on the immersive status bar that the top toolbar height makes room for.
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reports each focus change, with its flag, to AppMethodBeat.
        AppMethodBeat.at(this, hasFocus);
    }
}
