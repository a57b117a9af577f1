/*
 * Shows an album's items one page at a time in a full-screen pager, lets the user check or uncheck
 * the shown item or crop it, and returns the selection to the caller. The album cursor loaded by
 * PreviewViewModel passes through handleAlbumData and setItems into the pager adapter. The
 * selection lives in SelectionManager, which is restored from the launch bundle and written back
 * in finishWithResult. A horizontal thumbnail strip mirrors that selection: onCheckClicked,
 * selectItem and handleCropResult change the manager and then call syncSelectedItem, so the strip,
 * the check view and the done button follow. initViews creates the manager and pager adapter that
 * every click and page callback uses.
 */
package com.bx.imagepicker.imagepick.imagepicker.ui.preview;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import log.Logger;
import picker.R;
import imagepicker.selection.SelectionManager;
import app.toast.LuxToast;
import app.device.info.CollectionUtils;
import util.ViewPaddingUtils;

import com.bx.imagepicker.imagepick.imagepicker.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.crop.CropActivity;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;
import com.velvatra.android.luxalbum.ui.preview.PreviewViewModel;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.lux.utils.DensityUtils;
import com.velvatra.lux.utils.StatusBarHelper;
import com.velvatra.lux.widget.button.LuxButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewActivity extends BaseAppCompatActivity implements PreviewToggleListener {


    @BindView(6060)
    ViewPager2 viewPager;
    @BindView(5939)
    FrameLayout mTopToolbar;
    @BindView(5056)
    ConstraintLayout mBottomToolbar;
    @BindView(5395)
    TextView ivBack;
    @BindView(5403)
    ImageView iv_crop;
    @BindView(5694)
    RecyclerView rVSelectList;
    @BindView(5118)
    CheckView mCheckView;
    @BindView(6014)
    LuxButton tvNextStep;

    @BindView(5998)
    TextView tv_crop;


    /**
     * Stays -1 until setItems picks the first page; while it is -1, onPageChanged only records the
     * position and does not refresh the check view.
     */
    protected int currentPosition = -1;

    /**
     * Flipped by each toggleToolbars call, and picks which way the next animation slides.
     */
    private boolean toolbarsHidden = false;


    private SelectionManager selectionManager;
    private SelectionSpec selectionSpec;
    private PreviewThumbnailAdapter selectedAdapter;
    /**
     * Makes the jump to the tapped item happen once, on the first non-empty cursor delivery; later
     * deliveries only replace the pager data.
     */
    private boolean initialPositionSet;
    /**
     * Copy of the last non-empty item list; thumbnail clicks search it when the pager adapter's
     * list is empty.
     */
    private List<AlbumItem> albumItems;
    PreviewViewModel viewModel;
    private PreviewPagerAdapter pagerAdapter;

    /**
     * True when the restored selection held nothing at start; onNextClicked then adds the current
     * page's item if the selection is still empty.
     */
    private boolean initiallyEmpty = false;
    /**
     * Read from the intent in onCreate and sent back unchanged in finishWithResult.
     */
    private String sourceType;


    /**
     * Packs the saved selection bundle, the tapped item, the album and the source type under the
     * extra keys that initViews, setItems and onCreate read back; rvCode comes back to the
     * fragment with the result.
     */
    public static void startForResult(Fragment fragment, Bundle savedState, AlbumItem currentItem, int rvCode, Album album, String sourceType) {
        AppMethodBeat.i(23288);
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra("extra_default_bundle", savedState);
        intent.putExtra("extra_item", currentItem);
        intent.putExtra("extra_album", album);
        intent.putExtra("sourceType", sourceType);
        fragment.startActivityForResult(intent, rvCode);
        AppMethodBeat.o(23288);
    }

    @Override
    protected int getLayoutId() {
        AppMethodBeat.i(23291);
        // The window is made full-screen here, as a side step of returning the layout id.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int layout = R.layout.activity_preview;
        AppMethodBeat.o(23291);
        return layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(23298);
        super.onCreate(savedInstanceState);
        // Closes the screen when the shared SelectionSpec was never initialized.
        if (!SelectionSpec.getInstance().initialized) {
            finish();
        }
        if (getIntent() != null) {
            sourceType = getIntent().getStringExtra("sourceType");
        }
        AppMethodBeat.o(23298);
    }


    @Override
    protected void initViews() {
        AppMethodBeat.i(23337);
        super.initViews();
        // The crop icon starts selected; onCropClicked ignores taps while it is not selected.
        iv_crop.setSelected(true);
        tv_crop.setEnabled(true);

        //顶部栏高度包含状态栏高度
        ViewGroup.LayoutParams params = mTopToolbar.getLayoutParams();
        // Status bar height in pixels plus 44dp; at density 3 with a 72px status bar this gives 72
        // + 132 = 204px.
        int requireHeight = StatusBarHelper.getStatusBarHeight(PreviewActivity.this) + DensityUtils.dp2px(44.0F);
        params.height = requireHeight;
        mTopToolbar.setLayoutParams(params);

        // Widens the back button's touch area by 10dp on every side without changing its size.
        int touchPadding = DensityUtils.dp2px(10.0F);
        ViewPaddingUtils.setTouchPadding(ivBack, touchPadding, touchPadding, touchPadding, touchPadding);

        viewModel = new ViewModelProvider(this).get(PreviewViewModel.class);
        albumItems = new ArrayList<>();

        selectionManager = new SelectionManager(this);
        selectionSpec = SelectionSpec.getInstance();

        mCheckView.setCountable(selectionSpec.isCountable());
        // The selection is restored from the launch bundle before initiallyEmpty and the
        // done-button label read its count.
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        selectionManager.restoreState(bundle);
        initiallyEmpty = CollectionUtils.isEmpty(selectionManager.getItems());

        updateNextStepButton();
        pagerAdapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one laid out.
        viewPager.setOffscreenPageLimit(1);

        // Every page selection is routed to onPageChanged.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                AppMethodBeat.i(23172);
                super.onPageSelected(position);
                onPageChanged(position);
                AppMethodBeat.o(23172);
            }
        });

        // 选中图片预览列表
        setupSelectedList();
        //加载所有选中图片数据
        Album album = null;
        // The album from the intent wins, and SelectionSpec's current album is the fallback; if
        // both are null no cursor is loaded and the pager stays empty.
        Object extraAlbum = getIntent().getParcelableExtra("extra_album");
        if (extraAlbum instanceof Album) {
            album = (Album) extraAlbum;
        }
        if (album == null) {
            album = SelectionSpec.getInstance().currentAlbum;
        }
        if (album != null) {
            viewModel.loadCursor(album);
        }

        // Each cursor the view model publishes is read and then closed by handleAlbumData.
        viewModel.cursorData.observe(this, this::handleAlbumData);

        bindClickListeners();
        AppMethodBeat.o(23337);
    }


    private void handleAlbumData(Cursor cursor) {
        AppMethodBeat.i(23366);
        // A null cursor is ignored, and a cursor that is already closed is logged and dropped
        // without touching the pager.
        if (cursor != null) {
            if (cursor.isClosed()) {
                Logger.log("PreviewActivity handleAlbumData cursor isClosed");
                AppMethodBeat.o(23366);
                return;
            }
            List<AlbumItem> items = new ArrayList<>();
            while (cursor.moveToNext()) {
                AlbumItem item = AlbumItem.valueOf(cursor);
                items.add(item);
            }
            List<AlbumItem> lastSelectItems = selectionManager.getItems();
            // Items whose id matches a selected item take that item's file path, so a cropped path
            // survives a reload; for example, row id 7 gets the path of selected item id 7.
            if (!CollectionUtils.isEmpty(items) && !CollectionUtils.isEmpty(lastSelectItems)) {
                for (int i = 0, size = items.size(); i < size; i++) {
                    AlbumItem item = items.get(i);
                    for (AlbumItem albumItem : lastSelectItems) {
                        if (item.id == albumItem.id) {
                            item.setFilePath(albumItem.getFilePath());
                        }
                    }
                }
            }
            // The cursor is closed only after every row has been copied into items.
            setItems(items);
            cursor.close();
        }
        AppMethodBeat.o(23366);
    }

    private void setItems(List<AlbumItem> items) {
        AppMethodBeat.i(23378);
        // An empty list leaves the pager as it was, so the initial jump waits for a non-empty
        // delivery.
        if (items.isEmpty()) {
            AppMethodBeat.o(23378);
            return;
        }

        albumItems.clear();
        albumItems.addAll(items);

        pagerAdapter.setMediaItems(items);

        if (!initialPositionSet) {
            initialPositionSet = true;
            // 根据点击的具体位置开始展示
            AlbumItem item = getIntent().getParcelableExtra("extra_item");
            // indexOf relies on AlbumItem.equals. It gives -1 when the tapped item is not in this
            // album; that case is logged and the first item is shown instead.
            int selectedItemPosition = items.indexOf(item);
            if (selectedItemPosition < 0) {
                Logger.log("发布动态，预览图片，不再该相册内：index is: " + selectedItemPosition);
                selectedItemPosition = 0;
                item = items.get(0);
            }
            // Jumps without animation; for example, a tapped item at index 5 opens page 5, while a
            // missing one opens page 0 and the check view then reflects that first item.
            viewPager.setCurrentItem(selectedItemPosition, false);
            currentPosition = selectedItemPosition;
            updateCheckView(item);
            scrollToSelected(item);
        }
        AppMethodBeat.o(23378);
    }


    private void bindClickListeners() {
        AppMethodBeat.i(23387);
        // check view
        mCheckView.setOnClickListener(v -> onCheckClicked(v));
        ivBack.setOnClickListener(v -> onBackClicked(v));
        iv_crop.setOnClickListener(v -> onCropClicked(v));
        tv_crop.setOnClickListener(v -> onCropTextClicked(v));
        tvNextStep.setOnClickListener(v -> onNextClicked(v));
        // A null listener still makes the toolbars clickable, so taps on them are consumed there
        // and do not reach the views beneath.
        mTopToolbar.setOnClickListener(null);
        mBottomToolbar.setOnClickListener(null);
        AppMethodBeat.o(23387);
    }

    /**
     * 选择左上角点击事件
     */
    private void onCheckClicked(View checkView) {
        AppMethodBeat.i(23617);

        // Acts on the item under the pager's current page; a null item, such as before data
        // arrives, is ignored.
        AlbumItem item = pagerAdapter.getMediaItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(23617);
            return;
        }
        // Selected items are removed, and in countable mode the number is cleared by passing
        // Integer.MIN_VALUE; unselected items go through selectItem, which can refuse them.
        if (selectionManager.contains(item)) {
            // 已经选中则取消选中
            selectionManager.remove(item);
            if (selectionSpec.isCountable()) {
                mCheckView.setCheckedNum(Integer.MIN_VALUE);
            } else {
                mCheckView.setChecked(false);
            }
            // The item is already in the strip, so syncSelectedItem takes it out and updates the
            // button.
            syncSelectedItem(item);
        } else {
            selectItem(item);
        }
        AppMethodBeat.o(23617);
    }

    /**
     * 返回事件
     */
    private void onBackClicked(View view) {
        AppMethodBeat.i(23598);
        // Goes through onBackPressed so the back icon and the system back key both return the
        // selection with page -1.
        onBackPressed();
        AppMethodBeat.o(23598);
    }

    /**
     * 裁剪事件
     */
    private void onCropClicked(View view) {
        AppMethodBeat.i(23595);
        // Gated on the icon's selected state, which initViews sets to true.
        if (!iv_crop.isSelected()) {
            AppMethodBeat.o(23595);
            return;
        }
        AlbumItem item = pagerAdapter.getMediaItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(23595);
            return;
        }
        //只有图片在选中列表中，或者可以被选中，才可以编辑图片
        if (selectedAdapter.getData().contains(item) || isItemSelectable(item)) {
            // The crop screen gets the item's uri under "input_uri"; request code 1 routes its
            // result to handleCropResult.
            Intent intent = new Intent(this, CropActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("input_uri", item.uri);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
        AppMethodBeat.o(23595);
    }

    private void onCropTextClicked(View view) {
        AppMethodBeat.i(23577);
        // The text label forwards to the icon's click, so both share the same gate and checks.
        iv_crop.performClick();
        AppMethodBeat.o(23577);
    }


    /**
     * 点击完成按钮
     */
    private void onNextClicked(View view) {
        AppMethodBeat.i(23573);
        //当图片未进行预览选择时，则点击完成将当前页面的图片也添加进选择数据源
        if (CollectionUtils.isEmpty(selectionManager.getItems()) && initiallyEmpty) {
            AlbumItem item = pagerAdapter.getMediaItem(viewPager.getCurrentItem());
            // With no current item, the screen stays open and nothing is returned.
            if (item == null) {
                AppMethodBeat.o(23573);
                return;
            }
            selectItem(item);
        }
        // source_page is 1 here and -1 from onBackPressed, so the caller can tell the two exits
        // apart.
        finishWithResult(1);
        AppMethodBeat.o(23573);
    }

    private void selectItem(AlbumItem item) {
        AppMethodBeat.i(23394);
        // A refused item leaves the check view and strip unchanged; isItemSelectable has already
        // shown the reason. In countable mode the check shows the item's number in the selection.
        if (isItemSelectable(item)) {
            selectionManager.add(item);
            if (selectionSpec.isCountable()) {
                mCheckView.setCheckedNum(selectionManager.getPosition(item));
            } else {
                mCheckView.setChecked(true);
            }
            syncSelectedItem(item);
        }
        AppMethodBeat.o(23394);
    }

    private void updateNextStepButton() {
        AppMethodBeat.i(23407);
        // Returns quietly if the button or the manager does not exist yet.
        if (tvNextStep == null || selectionManager == null) {
            AppMethodBeat.o(23407);
            return;
        }

        // For example, 3 selected items give a 64dp button labelled with "(3)", and none gives a
        // 48dp button with the plain label.
        boolean canNext = selectionManager.getCount() > 0;
        if (canNext) {
            ViewGroup.LayoutParams params = tvNextStep.getLayoutParams();
            if (params != null) {
                params.width = DensityUtils.dp2px(64.0F);
                tvNextStep.setLayoutParams(params);
            }
            tvNextStep.setText("完成(" + selectionManager.getCount() + ")");
        } else {
            ViewGroup.LayoutParams params = tvNextStep.getLayoutParams();
            if (params != null) {
                params.width = DensityUtils.dp2px(48.0F);
                tvNextStep.setLayoutParams(params);
            }
            tvNextStep.setText("完成");
        }
        AppMethodBeat.o(23407);
    }

    /**
     * 是否满足选择条件
     */
    private boolean isItemSelectable(AlbumItem item) {
        AppMethodBeat.i(23412);
        // checkSelectable returns null when the item may be added; the cause, null or not, is
        // handed to handle, and the item counts as selectable only when it is null.
        IncapableCause cause = selectionManager.checkSelectable(item);
        IncapableCause.handle(cause);
        boolean selectable = cause == null;
        AppMethodBeat.o(23412);
        return selectable;
    }

    /**
     * 初始化选中列表
     */
    private void setupSelectedList() {
        AppMethodBeat.i(23423);
        // The strip is built only when the launch bundle carries a "state_selection" list.
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle == null) {
            AppMethodBeat.o(23423);
            return;
        }
        List<AlbumItem> selectedItemCollection = bundle.getParcelableArrayList("state_selection");
        if (selectedItemCollection == null) {
            AppMethodBeat.o(23423);
            return;
        }

        selectedAdapter = new PreviewThumbnailAdapter();
        // The strip scrolls horizontally and in normal order.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rVSelectList.setLayoutManager(manager);
        rVSelectList.setAdapter(selectedAdapter);
        rVSelectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                AppMethodBeat.i(23194);
                super.getItemOffsets(outRect, view, parent, state);
                // The gap is 15dp before the first thumbnail, and 10dp otherwise.
                int gap = DensityUtils.dp2px(parent.getChildAdapterPosition(view) == 0 ? 15.0F : 10.0F);
                // Only the left offset is set, so there is no gap after the last thumbnail.
                outRect.left = gap;
                AppMethodBeat.o(23194);
            }
        });


        selectedAdapter.setNewData(selectedItemCollection);
        // The strip is hidden while the saved list is empty.
        setSelectedListVisible(selectedItemCollection.size() > 0);
        // A tapped thumbnail opens the same item in the pager, matched with indexOf; an item from
        // another album shows a toast instead.
        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AppMethodBeat.i(23220);
                AlbumItem item = selectedAdapter.getItem(position);
                List<AlbumItem> items = pagerAdapter.getMediaItems();
                if (CollectionUtils.isEmpty(items)) {
                    items = albumItems;
                }
                if (item != null && !CollectionUtils.isEmpty(items)) {
                    int index = items.indexOf(item);
                    if (index >= 0) {
                        viewPager.setCurrentItem(index, false);
                        currentPosition = index;
                    } else {
                        LuxToast.showIconFontDefault("不在当前相册");
                    }
                }
                AppMethodBeat.o(23220);
            }
        });

        AppMethodBeat.o(23423);
    }

    private void onPageChanged(int position) {
        AppMethodBeat.i(23435);
        PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
        // Refreshes the check view and strip highlight only when the page really moved from a
        // known position; for example, a move from 2 to 3 refreshes, while the first callback at
        // -1 only records the position.
        if (adapter != null && currentPosition != -1 && currentPosition != position) {
            AlbumItem item = adapter.getMediaItem(position);
            updateCheckView(item);
            scrollToSelected(item);
        }
        currentPosition = position;
        if (adapter != null) {
            // Reads the pager's current item, not the callback's position, to decide whether to
            // hide the crop controls.
            AlbumItem item = adapter.getMediaItem(viewPager.getCurrentItem());
            if (item != null) {
                // GIF 暂不支持编辑
                if (item.isGif()) {
                    iv_crop.setVisibility(View.GONE);
                    tv_crop.setVisibility(View.GONE);
                } else {
                    iv_crop.setVisibility(View.VISIBLE);
                    tv_crop.setVisibility(View.VISIBLE);
                }
            }
        }
        AppMethodBeat.o(23435);
    }

    private void syncSelectedItem(AlbumItem item) {
        AppMethodBeat.i(23448);
        // An item already in the strip is removed from it. An absent one is highlighted, and
        // appended when it is in the selection.
        List<AlbumItem> items = selectedAdapter.getData();
        // The strip's visibility follows its size after the add or remove.
        if (!(items == null)) {
            int selectIndex = items.indexOf(item);
            if (selectIndex > -1) {
                selectedAdapter.remove(selectIndex);
            } else {
                if (selectionManager.contains(item)) {
                    items.add(item);
                }
                selectedAdapter.setSelectedItem(item);
            }
            int originalSelectSize = items.size();
            setSelectedListVisible(originalSelectSize > 0);
        }

        // The button label and the scroll run even when the strip has no list.
        updateNextStepButton();
        scrollToSelected(item);
        AppMethodBeat.o(23448);
    }

    private void setSelectedListVisible(boolean show) {
        AppMethodBeat.i(23451);
        rVSelectList.setVisibility(show ? View.VISIBLE : View.GONE);
        AppMethodBeat.o(23451);
    }

    private void scrollToSelected(AlbumItem item) {
        AppMethodBeat.i(23454);
        List<AlbumItem> list = selectedAdapter.getData();
        // An empty strip is left alone; otherwise the highlight moves and notifyDataSetChanged
        // redraws every row, so the edit label follows.
        if (!CollectionUtils.isEmpty(list)) {
            int index = list.indexOf(item);
            selectedAdapter.setSelectedItem(item);
            selectedAdapter.notifyDataSetChanged();
            // Scrolls only when the item is in the strip.
            if (index > -1 && index < list.size()) {
                rVSelectList.scrollToPosition(Math.max(index, 0));
            }
        }
        AppMethodBeat.o(23454);
    }

    /**
     * 更新 check 状态
     */
    private void updateCheckView(AlbumItem item) {
        AppMethodBeat.i(23475);
        // In countable mode getPosition gives the selection number, and a value above 0 means
        // selected.
        if (selectionSpec.isCountable()) {
            int checkedNum = selectionManager.getPosition(item);
            mCheckView.setCheckedNum(checkedNum);
            if (checkedNum > 0) {
                mCheckView.setEnabled(true);
            } else {
                // An unselected item is enabled only while the selection is below its limit, so a
                // selected item can always be unchecked but nothing new can be added once full.
                mCheckView.setEnabled(!selectionManager.isFull());
            }
        } else {
            boolean checked = selectionManager.contains(item);
            mCheckView.setChecked(checked);
            if (checked) {
                mCheckView.setEnabled(true);
            } else {
                mCheckView.setEnabled(!selectionManager.isFull());
            }
        }
        AppMethodBeat.o(23475);
    }

    @Override
    public void toggleToolbars() {
        AppMethodBeat.i(23490);
        // translationYBy is relative, so the flag must match the current state: visible bars slide
        // out by their measured heights, for example -204px for the top bar, and hidden ones slide
        // back by the same amount.
        if (toolbarsHidden) {
            mTopToolbar.animate()
                    .setInterpolator(new interpolator.ToolbarInterpolator())
                    .translationYBy(mTopToolbar.getMeasuredHeight())
                    .start();
            mBottomToolbar.animate()
                    .setInterpolator(new interpolator.ToolbarInterpolator())
                    .translationYBy(-mBottomToolbar.getMeasuredHeight())
                    .start();
        } else {
            mTopToolbar.animate()
                    .setInterpolator(new interpolator.ToolbarInterpolator())
                    .translationYBy(-mTopToolbar.getMeasuredHeight())
                    .start();
            mBottomToolbar.animate()
                    .setInterpolator(new interpolator.ToolbarInterpolator())
                    .translationYBy(mBottomToolbar.getMeasuredHeight())
                    .start();
        }
        toolbarsHidden = !toolbarsHidden;
        AppMethodBeat.o(23490);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppMethodBeat.i(23496);
        // The selection is written to outState before the base class saves its own state.
        selectionManager.writeState(outState);
        super.onSaveInstanceState(outState);
        AppMethodBeat.o(23496);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(23500);
        // The result with page -1 is set, and finish called, before the base back handling runs.
        finishWithResult(-1);
        super.onBackPressed();
        AppMethodBeat.o(23500);
    }

    protected void finishWithResult(int page) {
        AppMethodBeat.i(23514);
        // The result is always RESULT_OK and carries the saved selection, the exit marker and
        // sourceType.
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", selectionManager.saveState());
        intent.putExtra("source_page", page);
        intent.putExtra("sourceType", sourceType);
        setResult(RESULT_OK, intent);
        finish();
        AppMethodBeat.o(23514);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(23530);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop changes nothing.
        if (resultCode != RESULT_OK) {
            AppMethodBeat.o(23530);
            return;
        }

        switch (requestCode) {
            case 1: {
                //裁剪图片Activity回调处理
                if (data != null) {
                    handleCropResult(data);
                }
                break;
            }
        }
        AppMethodBeat.o(23530);
    }


    private void handleCropResult(Intent data) {
        AppMethodBeat.i(23564);
        String filePath = data.getStringExtra("output_path");
        // The crop is applied to whichever item the pager shows now; without one, the result is
        // dropped.
        AlbumItem item = pagerAdapter.getMediaItem(viewPager.getCurrentItem());
        if (item == null) {
            AppMethodBeat.o(23564);
            return;
        }

        //裁剪完成后，若原来图片未选中，该图片则默认选中（对应外部页面填充裁剪后的图片）
        if (!selectionManager.contains(item)) {
            // selectItem runs first so that the strip holds the item before its copy is updated
            // below; if the item is refused, only the pager item gets the cropped file.
            selectItem(item);
        }

        List<AlbumItem> list = selectedAdapter.getData();
        if (!CollectionUtils.isEmpty(list)) {
            int index = list.indexOf(item);
            if (index > -1) {
                AlbumItem selectedItem = selectedAdapter.getItem(index);
                if (selectedItem != null) {
                    //相册外部图片裁剪完成后重新选中并回调
                    selectedItem.setFilePath(filePath);
                    // The strip entry points at the cropped file through a file uri and is marked
                    // as JPEG.
                    selectedItem.uri = Uri.fromFile(new File(filePath));
                    selectedItem.mimeType = "image/jpeg";
                    selectedAdapter.setSelectedItem(selectedItem);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        }
        //预览页面选中列表进行裁剪完成的图片修改
        item.setFilePath(filePath);
        item.uri = Uri.fromFile(new File(filePath));
        item.mimeType = "image/jpeg";
        // Redraws the current page, then re-sets the same position without animation.
        pagerAdapter.notifyItemChanged(viewPager.getCurrentItem());
        viewPager.setCurrentItem(viewPager.getCurrentItem(), false);


        //修正最终外部回调数据源
        List<AlbumItem> selectedItems = selectedAdapter.getData();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            // The selection is replaced by the strip's list, so the returned result carries the
            // cropped paths; an empty strip leaves the selection unchanged.
            selectionManager.setItems(selectedItems, 1);
        }
        AppMethodBeat.o(23564);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Passes each focus change to the tracer together with this activity.
        AppMethodBeat.at(this, hasFocus);
    }
}
