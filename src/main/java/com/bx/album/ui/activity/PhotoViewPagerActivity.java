/*
 * Pages through a list of media items for preview and lets the user change which of them are
 * selected. The items are passed in through the static setMediaItems before launch. The selection
 * lives in BitmapUtil's shared state (selectedMediaItems, selectedCount, maxSelectCount,
 * originalChecked, previewOnly, multiSelect), which this screen reads and updates in place.
 * initView picks the mode and calls initPager; pageChangeListener tracks the visible page, and
 * onClickEvent either toggles the current item or returns a result.
 */
package com.bx.album.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bx.album.ResourceIds;
import com.bx.album.ui.CheckableImageView;
import com.bx.album.ui.adapter.PreviewPagerAdapter;
import com.bx.core.base.BaseActivity;
import com.bx.core.common.MediaItem;
import com.bx.core.utils.BitmapUtil;
import com.bx.core.utils.FileUtils;
import com.elralix.ui.widget.viewpager.ViewPagerFixed;

import app.toast.LuxToast;

import java.util.ArrayList;
import java.util.Iterator;

public class PhotoViewPagerActivity extends BaseActivity {

    /**
     * Static list, filled through setMediaItems before each launch. initPager returns early when
     * it is null. onDestroy empties and nulls it, so each fill serves a single launch. clear() also
     * empties the list for anyone else holding the same reference.
     */
    private static ArrayList<MediaItem> mediaItems;
    /**
     * Toggles whether the current page's item is selected; shown only in multi-select mode.
     */
    @BindView(5770)
    CheckableImageView right_title_Button;

    @BindView(6118)
    ViewPagerFixed viewPhotoPager;

    /**
     * Send or confirm button; its text, color and clickability follow the selected count.
     */
    @BindView(6044)
    TextView tvTitleSendPhoto;

    @BindView(5774)
    RelativeLayout rlBottomContainer;
    @BindView(5154)
    CheckBox cbOriginal;
    /**
     * Start page taken from the currentid extra; 0 when the intent has no extras.
     */
    private int currentIdIndex;
    /**
     * Index of the page currently shown, kept up to date by pageChangeListener and used by both
     * click actions.
     */
    private int currentPosition = 0;


    public PhotoViewPagerActivity() {

    }

    public static void setMediaItems(ArrayList<MediaItem> items) {
        mediaItems = items;
    }


    @Override
    protected int getLayoutId() {
        return ResourceIds.layout.activity_photo_view_pager;
    }

    @Override
    protected void initView() {

        if (getIntent() != null && getIntent().getExtras() != null) {

            currentIdIndex = getIntent().getIntExtra("currentid", 0);
        }


        // Preview-only or single-select mode shows a plain confirm button and hides the
        // original-size checkbox. Multi-select mode shows the check button and wires the checkbox
        // to the shared originalChecked flag.
        if (BitmapUtil.previewOnly || !BitmapUtil.multiSelect) {
            setToolbarTitle("预览");
            tvTitleSendPhoto.setTextColor(getResources().getColor(ResourceIds.color.send_enabled));
            tvTitleSendPhoto.setText(getResources().getString(ResourceIds.string.confirm));
            cbOriginal.setVisibility(View.GONE);
        } else {
            setToolbarTitle("");
            right_title_Button.setImageResource(ResourceIds.drawable.ic_photo_check);
            right_title_Button.setVisibility(View.VISIBLE);
            cbOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    BitmapUtil.originalChecked = isChecked;
                    updateOriginalText(BitmapUtil.originalChecked);
                }
            });
        }
        initPager();
    }

    protected void initPager() {
        if (mediaItems == null) {
            return;
        }
        PreviewPagerAdapter adapter;
        if (BitmapUtil.previewOnly || !BitmapUtil.multiSelect) {
            // The shared counter is reset from the selected list at each launch, so later
            // increments and decrements start from the real count.
            BitmapUtil.selectedCount = BitmapUtil.selectedMediaItems.size();
            // The adapter gets its own copy, so onDestroy clearing mediaItems does not empty the
            // list the adapter is showing.
            ArrayList<MediaItem> localListPics = new ArrayList<>();
            localListPics.addAll(mediaItems);
            adapter = new PreviewPagerAdapter(this, localListPics);
            // The listener is added before setCurrentItem, so moving to a nonzero start index
            // reports onPageSelected and updates currentPosition and the check button.
            viewPhotoPager.addOnPageChangeListener(pageChangeListener);
            viewPhotoPager.setAdapter(adapter);
            viewPhotoPager.setPageMargin(getResources().getDimensionPixelOffset(ResourceIds.dimen.photo_pager_margin));
            viewPhotoPager.setCurrentItem(currentIdIndex);
        } else {
            BitmapUtil.selectedCount = BitmapUtil.selectedMediaItems.size();
            ArrayList<MediaItem> localListPics = new ArrayList<>();
            localListPics.addAll(mediaItems);
            adapter = new PreviewPagerAdapter(this, localListPics);
            viewPhotoPager.addOnPageChangeListener(pageChangeListener);
            viewPhotoPager.setAdapter(adapter);
            viewPhotoPager.setPageMargin(getResources().getDimensionPixelOffset(ResourceIds.dimen.photo_pager_margin));
            viewPhotoPager.setCurrentItem(currentIdIndex);
        }
        // the first page gets no onPageSelected call, so its check state is set here
        if (currentIdIndex == 0) {
            // The size check covers an empty list, where page 0 has no item.
            if (mediaItems.size() > currentIdIndex) {
                MediaItem mediaItem = mediaItems.get(currentIdIndex);
                if (mediaItem != null) {
                    right_title_Button.setChecked(mediaItem.isSelected());
                }
            }
        }

        // Only multi-select mode sets the send button from the count; the other mode keeps the
        // fixed confirm text set in initView.
        if (!BitmapUtil.previewOnly && BitmapUtil.multiSelect) {
            updateSendButton();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the shared originalChecked flag each time the screen resumes; setChecked
        // calls the listener only when the value actually changes.
        if (!BitmapUtil.previewOnly) {
            cbOriginal.setChecked(BitmapUtil.originalChecked);
        }
    }

    @OnClick({6044, 5770})
    public void onClickEvent(View view) {
        int id = view.getId();
        if (id == ResourceIds.id.tv_title_send_photo) {
            // Single-select returns the current page's file path under imagepath. Multi-select
            // returns RESULT_OK with no data, because the choices are already in
            // BitmapUtil.selectedMediaItems.
            if (!BitmapUtil.multiSelect) {
                if (mediaItems != null && mediaItems.size() > currentPosition) {
                    MediaItem galleryImageInfo = mediaItems.get(currentPosition);
                    Intent intent = new Intent();
                    intent.putExtra("imagepath", galleryImageInfo.filePath);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else if (id == ResourceIds.id.right_title_button) {
            if (mediaItems != null && mediaItems.size() > currentPosition) {
                // The toggle happens first, so isChecked below is the requested new state.
                right_title_Button.toggle();
                MediaItem galleryImageInfo = mediaItems.get(currentPosition);
                // The limit blocks only checking. With maxSelectCount 9 and selectedCount 9,
                // checking another item is reverted and a toast is shown, while unchecking is
                // always allowed.
                if (BitmapUtil.selectedCount >= BitmapUtil.maxSelectCount && right_title_Button.isChecked()) {
                    right_title_Button.setChecked(false);
                    LuxToast.showIconFontDefault(getString(ResourceIds.string.select_limit_reached));
                    return;
                }
                if (right_title_Button.isChecked()) {
                    // The counter, the item flag and the shared list are updated together, so the
                    // count shown matches the list.
                    BitmapUtil.selectedCount++;
                    galleryImageInfo.setSelected(true);
                    right_title_Button.setChecked(true);
                    BitmapUtil.selectedMediaItems.add(galleryImageInfo);
                } else {
                    BitmapUtil.selectedCount--;
                    galleryImageInfo.setSelected(false);
                    right_title_Button.setChecked(false);
                    // Removal matches by id rather than by reference, and removes every entry with
                    // that id.
                    Iterator<MediaItem> iterator = BitmapUtil.selectedMediaItems.iterator();
                    while (iterator.hasNext()) {
                        MediaItem next = iterator.next();
                        if (next != null && next.id.equals(galleryImageInfo.id)) {
                            iterator.remove();
                        }
                    }
                }
                updateSendButton();
            }
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The selected page becomes the target of both click actions, and the check button
            // mirrors the item's stored flag.
            currentPosition = position;
            if (mediaItems != null && mediaItems.size() > currentPosition) {
                MediaItem mediaItem = mediaItems.get(currentPosition);
                if (mediaItem != null) {
                    right_title_Button.setChecked(mediaItem.isSelected());
                }
            }
        }
    };

    private void updateSendButton() {
        int count = BitmapUtil.selectedCount;
        // For a count of 3, the confirm_with_count format receives "3". At 0 the button shows
        // plain confirm text, greys out and stops taking clicks.
        if (count > 0) {
            tvTitleSendPhoto.setText(String.format(getResources().getString(ResourceIds.string.confirm_with_count), String.valueOf(count)));
            tvTitleSendPhoto.setTextColor(getResources().getColor(ResourceIds.color.send_enabled));
            tvTitleSendPhoto.setClickable(true);
        } else {
            tvTitleSendPhoto.setText(getResources().getString(ResourceIds.string.confirm));
            tvTitleSendPhoto.setTextColor(getResources().getColor(ResourceIds.color.send_disabled));
            tvTitleSendPhoto.setClickable(false);
        }
        // The size label is refreshed after every selection change because it depends on the
        // selected items.
        updateOriginalText(cbOriginal.isChecked());
    }


    private void updateOriginalText(boolean checked) {
        // The label is computed from all currently selected items and the checkbox state, not only
        // from the page shown.
        cbOriginal.setText(FileUtils.getCacheSizeText(this, BitmapUtil.selectedMediaItems, checked));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaItems != null) {
            mediaItems.clear();
            mediaItems = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


}
