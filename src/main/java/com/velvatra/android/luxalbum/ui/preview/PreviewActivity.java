/*
 * Shows a full-screen, swipeable preview of album items with a check control, a crop or edit
 * button and a strip of thumbnails for the current selection, then returns the selection to the
 * caller. With request code 23 it loads the whole album from a cursor on a background thread; with
 * any other code it pages only through the items in the passed selection bundle. The
 * SelectedItemCollection restored from the intent is the shared state: the check view, the
 * thumbnail strip, the next button label and the final result all read from it. Crop and paint
 * screens send results back through onActivityResult, which updates the item's cropUri and the
 * selection.
 */
package com.velvatra.android.luxalbum.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.elralix.ui.base.BaseAppCompatActivity;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.R2;
import com.velvatra.android.luxalbum.crop.CropCallback;
import com.velvatra.android.luxalbum.crop.CropUtils;
import com.velvatra.android.luxalbum.helper.EditType;
import com.velvatra.android.luxalbum.helper.SelectionConfig;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.AlbumPreviewFragment;
import com.velvatra.android.luxalbum.ui.AlbumViewModel;
import com.velvatra.android.luxalbum.ui.crop.CropActivity;
import com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.android.luxalbum.utils.AlbumFileUtils;
import com.velvatra.android.luxalbum.utils.ImageSizeUtils;
import com.velvatra.android.luxalbum.widget.CheckView;
import com.bx.imagepicker.imagepick.imagepicker.utils.IncapableCause;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.StatusBarHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import selection.SelectedItemCollection;
import interpolator.ToolbarInterpolator;
import app.toast.LuxToast;
import app.device.info.CollectionUtils;
import log.Logger;
import schedulers.RxSchedulers2;

public class PreviewActivity extends BaseAppCompatActivity
        implements PreviewListener {

    /**
     * Request code for CropPreViewImageActivity, which onNextClick opens after cropping every
     * selected item.
     */
    private static final int REQUEST_CODE_FROM_ALBUM = 27;
    /**
     * Holds the current selection. It is restored from the intent bundle in initViews and saved in
     * onSaveInstanceState.
     */
    private SelectedItemCollection selectionManager;//选中数据控制类
    /**
     * Request code for the single-item CropActivity or PaintActivity started by onCropClick.
     */
    private static final int CROP_REQUEST = 1;

    private EditType editType;//编辑类型
    @BindView(R2.id.view_pager)
    ViewPager2 viewPager;
    @BindView(R2.id.rv_select_list)
    RecyclerView rVSelectList;
    @BindView(R2.id.tv_check)
    TextView tv_check;
    @BindView(R2.id.tv_crop)
    TextView tv_crop;
    @BindView(R2.id.top_toolbar)
    FrameLayout mTopToolbar;
    @BindView(R2.id.bottom_toolbar)
    ConstraintLayout mBottomToolbar;
    @BindView(R2.id.check_view)
    CheckView mCheckView;
    @BindView(R2.id.tv_next_step)
    TextView tvNextStep;
    @BindView(R2.id.fl_back)
    FrameLayout flBack;
    @BindView(R2.id.fr_checked_view)
    LinearLayout frCheckedView;
    @BindView(R2.id.view_check_icon)
    View viewCheckIcon;
    /**
     * Pager index last handled; -1 until the first page is shown. onPageSelected compares against
     * it so that reselecting the same page does not refresh the check view again.
     */
    protected int currentPosition = -1;
    private PreviewPagerAdapter adapter;
    PreviewViewModel viewModel;
    /**
     * Set by the first non-empty onItemsLoaded so the initial jump to the tapped item happens
     * once, not on every cursor reload.
     */
    private boolean initialized;
    /**
     * Copy of the last loaded list, used as a fallback for thumbnail clicks when the pager adapter
     * has no items.
     */
    private List<AlbumItem> items;
    private PreviewThumbAdapter selectedAdapter;
    private AlbumPreviewFragment cropDialog;
    private boolean toolbarHidden = false; // 记录头部尾部状态栏隐藏的状态
    /**
     * Read from the intent in initViews, defaulting to 23. Value 23 means the whole album is
     * browsed; any other value means only the passed selection is shown.
     */
    private int requestCode;

    /**
     * Starts the preview from an Activity, so the result is delivered to that activity's
     * onActivityResult. The bundle must carry the selection state that
     * SelectedItemCollection.restore reads.
     */
    public static void start4(Activity mActivity, Bundle bundle, AlbumItem currentAlbumItem, int requestCode) {
        Intent intent = new Intent(mActivity, PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", currentAlbumItem);
        intent.putExtra("extra_request_code", requestCode);
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as start4, but launched through the Fragment so the result goes to the
     * fragment's onActivityResult.
     */
    public static void start3(Fragment fragment, Bundle bundle, AlbumItem currentAlbumItem, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra("extra_default_bundle", bundle);
        intent.putExtra("extra_item", currentAlbumItem);
        intent.putExtra("extra_request_code", requestCode);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        // Sets the full-screen window flag before the base class inflates the returned layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.albumui_activity_preview;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SelectionConfig.getInstance().isBottomInPreview()) {
            // Slide-in animation applies only when the config asks for the bottom-in preview
            // style. finish mirrors it with the exit animation.
            overridePendingTransition(R.anim.albumui_preview_enter, R.anim.albumui_preview_hold);
        }
        // The screen closes at once unless isSquareCrop is set in the shared config.
        if (!SelectionConfig.getInstance().isSquareCrop) {
            finish();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must run after super.finish to replace the default exit
        // transition.
        super.finish();
        if (SelectionConfig.getInstance().isBottomInPreview()) {
            overridePendingTransition(R.anim.albumui_preview_hold, R.anim.albumui_preview_exit);
        }
    }

    /**
     * 判断是否为单选，单选逻辑不显示选择按钮，不支持多选：勾选下一步即返回
     */
    private boolean isSingleChoice() {
        // A limit of 0 or 1 both count as single choice.
        return SelectionConfig.getInstance().maxSelectable <= 1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // setupToolbar runs before the selection exists; it only reads the config and wires the
        // original-image toggle.
        setupToolbar();
        requestCode = getIntent().getIntExtra("extra_request_code", 23);

        ViewGroup.LayoutParams layoutParams = mTopToolbar.getLayoutParams();
        // The top bar covers the status bar because the window is full screen. Its height is the
        // status bar height plus 44dp.
        layoutParams.height = StatusBarHelper.getStatusBarHeight(this) + DensityUtils2.dp2px(44.0F);
        mTopToolbar.setLayoutParams(layoutParams);

        viewModel = new ViewModelProvider(this).get(PreviewViewModel.class);

        items = new ArrayList<>();
        selectionManager = new SelectedItemCollection(this);
        mCheckView.setVisibility(isSingleChoice() ? View.GONE : View.VISIBLE);
        mCheckView.setCountable(SelectionConfig.getInstance().isCountable());
        mCheckView.setCheckIconColor(SelectionConfig.getInstance().themeColor);
        mCheckView.setCheckNumColor(SelectionConfig.getInstance().checkNumColor);

        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        // The selection is restored before updateNextButton so the first label and enabled state
        // reflect the incoming count.
        selectionManager.restore(bundle);
        updateNextButton();

        adapter = new PreviewPagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Only a real page change refreshes the check view and highlights the matching
                // thumbnail. currentPosition is recorded either way.
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) viewPager.getAdapter();
                if (adapter != null && currentPosition != position) {
                    AlbumItem item = adapter.getItem(position);
                    updateCheckView(item);
                    scrollToSelected(item);
                }
                currentPosition = position;
            }
        });
        // Built before any items load, because onItemsLoaded calls scrollToSelected, which reads
        // selectedAdapter.
        setupSelectedList();

        // Path 23 needs an album. If none is set in the config, the album list is loaded first and
        // handleAlbumList stores the first album before the cursor query. Other codes use the
        // selection directly and synchronously.
        if (requestCode == 23) {
            if (SelectionConfig.getInstance().album == null) {
                AlbumViewModel viewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
                viewModel.albums.observe(this, albums -> PreviewActivity.this.handleAlbumList(albums));
                viewModel.loadAlbums();
            } else {
                loadAlbumCursor();
            }
        } else {
            onItemsLoaded(selectionManager.asList());
        }
        // In this mode the pixel size of the first selected item's crop URI is stored in the
        // config; toggleSelection repeats this whenever the selection changes.
        if (SelectionConfig.getInstance().cropBorderWidth == SelectionConfig.SELECT_MODE_SINGLE && selectionManager.asList().size() > 0) {
            SelectionConfig.getInstance().setImageSize(ImageSizeUtils.getBitmapSize(selectionManager.asList().get(0).getCropUri(), this));
        }
        bindListeners();
    }

    private void handleAlbumList(List<Album> albums) {
        // The first album in the returned list becomes the config album for the rest of the
        // session.
        SelectionConfig.getInstance().album = albums.get(0);
        loadAlbumCursor();
    }

    private void loadAlbumCursor() {
        // cursorData is observed with this activity as lifecycle owner, so handleAlbumData runs on
        // the main thread each time a cursor is posted.
        viewModel.loadCursor(SelectionConfig.getInstance().album);
        viewModel.cursorData.observe(this, cursor -> PreviewActivity.this.handleAlbumData(cursor));
    }

    private void setupToolbar() {
        editType = SelectionConfig.getInstance().editType;
        //显示隐藏编辑按钮
        if (isSingleChoice()) {
            // In single choice the crop button follows isCropEnabled; in multi-select it is always
            // shown.
            tv_crop.setVisibility(SelectionConfig.getInstance().isCropEnabled ? View.VISIBLE : View.GONE);
        } else {
            tv_crop.setVisibility(View.VISIBLE);
        }
        // FULL_EDIT labels the button "编辑" and later routes it to PaintActivity; other types label
        // it "裁剪" and use CropActivity.
        if (EditType.FULL_EDIT == editType) {
            tv_crop.setText("编辑");
            tvNextStep.setBackgroundResource(R.drawable.albumui_button_send_solid_green_nohole_big);
        } else {
            tvNextStep.setBackgroundResource(R.drawable.albumui_button_confirm_big);
            tv_crop.setText("裁剪");
        }
        viewCheckIcon.setSelected(false);
        // The original-image checkbox only toggles its own selected state; nothing else in this
        // class reads it.
        frCheckedView.setVisibility(SelectionConfig.getInstance().isOriginalCheck ? View.VISIBLE : View.GONE);
        frCheckedView.setOnClickListener(view -> onCheckIconClick(view));
        // Custom drawables, height and colour from the config override the defaults set above, so
        // these checks must stay after them.
        if (SelectionConfig.getInstance().checkDrawable != null) {
            viewCheckIcon.setBackground(SelectionConfig.getInstance().getCheckDrawable());
        }
        if (SelectionConfig.getInstance().sendBtnDrawable != null) {
            tvNextStep.setBackground(SelectionConfig.getInstance().getSendBtnDrawable());
        }
        if (SelectionConfig.getInstance().sendBtnHeight > 0) {
            tvNextStep.setHeight(SelectionConfig.getInstance().sendBtnHeight);

        }
        if (SelectionConfig.getInstance().nextStepColor != null) {
            tvNextStep.setTextColor(SelectionConfig.getInstance().nextStepColor);
        }
    }

    private void onCheckIconClick(View view) {
        viewCheckIcon.setSelected(!viewCheckIcon.isSelected());
    }

    private void handleAlbumData(Cursor cursor) {
        if (cursor != null) {
            // A closed cursor cannot be read, so it is logged and skipped instead of being passed
            // to the loader.
            if (cursor.isClosed()) {
                Logger.error("PreviewActivity handleAlbumData cursor isClosed");
                return;
            }
            // Rows are read on the io scheduler and the list is delivered on the main thread,
            // where onItemsLoaded touches views. Errors reaching the observer are only logged.
            addDisposable(Observable.<List<AlbumItem>>create(emitter -> loadItemsFromCursor(cursor, emitter))
                    .subscribeOn(RxSchedulers2.io())
                    .observeOn(RxSchedulers2.mainThread())
                    .subscribe(list -> PreviewActivity.this.onItemsLoaded(list),
                            PreviewActivity::onLoadError)
            );
        }
    }

    /**
     * Builds the pager list from the cursor and always closes the cursor in finally. If reading
     * throws, the message is logged and nothing is emitted, so onItemsLoaded is not called.
     */
    private void loadItemsFromCursor(Cursor cursor, ObservableEmitter<List<AlbumItem>> emitter) throws Exception {
        List<AlbumItem> list = new ArrayList<>();
        try {
            if (cursor.moveToFirst()) {
                do {
                    AlbumItem item = AlbumItem.valueOf(cursor);
                    // 跳过大于20M的文件
                    if (item.size > 1024 * 1024 * 20) {
                        continue;
                    }
                    // A selected row is replaced by the instance stored in the selection, so a
                    // cropUri set earlier is what the pager shows.
                    if (selectionManager.isSelected(item)) {
                        if (selectionManager.findSelected(item) != null) {
                            list.add(selectionManager.findSelected(item));
                        }
                    } else {
                        list.add(item);
                    }
                } while (cursor.moveToNext());
            }
            emitter.onNext(list);
            emitter.onComplete();
        } catch (Exception e) {
            Logger.errorWithTag("AlbumCursor", "相册Cursor异常：：：" + e.getMessage());
        } finally {
            cursor.close();
        }
    }

    private static void onLoadError(Throwable throwable) throws Exception {
        Logger.error("查询图片/视频相册发生异常：" + throwable.getMessage());
    }

    private void onItemsLoaded(List<AlbumItem> list) {
        // An empty result leaves the pager and the initial position untouched.
        if (list.isEmpty()) {
            return;
        }
        items.clear();
        items.addAll(list);
        // Path 23 pages through the loaded list. Otherwise the pager gets the state_selection list
        // read again from the intent bundle rather than the list argument.
        if (requestCode == 23) {
            adapter.addItems(list);
            adapter.notifyDataSetChanged();
        } else {
            Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
            List<AlbumItem> items = bundle.getParcelableArrayList("state_selection");
            adapter.addItems(items);
            adapter.notifyDataSetChanged();
        }
        if (!initialized) {
            initialized = true;
            // The tapped item is found by id in the loaded list; if no id matches, the pager opens
            // at index 0. The check view and thumbnails are updated from the intent item itself.
            AlbumItem albumItem = getIntent().getParcelableExtra("extra_item");
            int position = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == albumItem.id) {
                    position = i;
                    break;
                }
            }
            viewPager.setCurrentItem(position, false);
            currentPosition = position;
            updateCheckView(albumItem);
            scrollToSelected(albumItem);
            //单选时禁止滑动，并直接选中当前项
            if (isSingleChoice()) {
                // Swiping is turned off so only the tapped item can be chosen. The click goes to
                // onCheckClick only if bindListeners has already run, which in the non-23 path
                // happens after this call. The check below adds the current item if it is still
                // not selected after the click.
                viewPager.setUserInputEnabled(false);
                mCheckView.performClick();
                AlbumItem currentItem = adapter.getItem(viewPager.getCurrentItem());
                if (currentItem != null) {
                    if (!selectionManager.isSelected(currentItem)) {
                        selectionManager.add(currentItem);
                        updateNextButton();
                    }
                }
            } else {
                viewPager.setUserInputEnabled(true);
            }
        }
    }

    private void bindListeners() {
        mCheckView.setOnClickListener(view -> onCheckClick(view));
        flBack.setOnClickListener(view -> onBackClick(view));
        tv_crop.setOnClickListener(view -> onCropClick(view));
        tvNextStep.setOnClickListener(view -> onNextClick(view));
        // Null listeners leave the toolbars clickable, which keeps taps on them from reaching the
        // pager beneath.
        mTopToolbar.setOnClickListener(null);
        mBottomToolbar.setOnClickListener(null);
    }

    private void onCheckClick(View view) {
        AlbumItem currentAlbumItem = adapter.getItem(viewPager.getCurrentItem());
        if (currentAlbumItem == null) {
            return;
        }
        // deselect is true, so a second tap on the check view removes the item.
        toggleSelection(currentAlbumItem, true);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onCropClick(View view) {
        AlbumItem currentAlbumItem = adapter.getItem(viewPager.getCurrentItem());
        if (currentAlbumItem == null) {
            return;
        }
        // Cropping is allowed for an item already in the thumbnail strip, or one that canSelect
        // accepts; a refusal is reported through IncapableCause.handle.
        if (selectedAdapter.getData().contains(currentAlbumItem) || canSelect(currentAlbumItem)) {
            Intent intent = new Intent(PreviewActivity.this, CropActivity.class);
            if (EditType.FULL_EDIT == editType) {
                intent = new Intent(PreviewActivity.this, PaintActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("input_albumitem", currentAlbumItem);
            intent.putExtras(bundle);
            startActivityForResult(intent, CROP_REQUEST);
        }
    }

    private void onNextClick(View view) {
        // In this mode every selected item is cropped into new output URIs (one per selected item)
        // while a dialog is shown. The finished list replaces the selection with collection type
        // 0, and the first cropped item opens in CropPreViewImageActivity. Otherwise the screen
        // finishes with source page 1.
        if (SelectionConfig.getInstance().cropBorderWidth == SelectionConfig.SELECT_MODE_SINGLE) {
            cropDialog = AlbumPreviewFragment.Factory.newInstance();
            cropDialog.showDialog(getSupportFragmentManager());
            CropUtils.cropAll(
                    EnvironmentService.getInstance().getContext(),
                    (ArrayList<AlbumItem>) selectionManager.asList(),
                    CropUtils.createOutputUris(
                            EnvironmentService.getInstance().getContext(),
                            selectionManager.count()
                    ),
                    new CropCallback() {
                        @Override
                        public void onCropFinished(ArrayList<AlbumItem> outAlbumItems) {
                            if (cropDialog != null && cropDialog.isVisible()) {
                                cropDialog.dismiss();
                            }
                            selectionManager.overwrite(outAlbumItems, 0);
                            CropPreViewImageActivity.start(PreviewActivity.this, selectionManager.toBundle(), outAlbumItems.get(0), REQUEST_CODE_FROM_ALBUM);
                        }
                    }

            );
        } else {
            finishWithResult(1, selectionManager.toBundle());
        }
    }

    private void toggleSelection(AlbumItem item, boolean deselect) {
        // The item's cropUri file must exist before any change; otherwise a "文件不存在" toast is
        // shown.
        if (item == null || !AlbumFileUtils.exists(item.cropUri)) {
            LuxToast.showIconFontDefault("文件不存在");
            return;
        }
        // Path 23 adds or removes items in both the selection and the thumbnail strip. With
        // deselect false, an already selected item stays selected.
        if (requestCode == 23) {
            if (!selectionManager.isSelected(item)) {
                if (canSelect(item)) {
                    selectionManager.add(item);
                    if (SelectionConfig.getInstance().isCountable()) {
                        mCheckView.setCheckedNum(selectionManager.checkedNumOf(item));
                    } else {
                        mCheckView.setChecked(true);
                    }
                    updateSelectedItem(item);
                }
            } else {
                if (deselect) {
                    selectionManager.remove(item);
                    if (SelectionConfig.getInstance().isCountable()) {
                        // Integer.MIN_VALUE is passed to clear the counter shown on the check
                        // view.
                        mCheckView.setCheckedNum(Integer.MIN_VALUE);
                    } else {
                        mCheckView.setChecked(false);
                    }
                    updateSelectedItem(item);
                }
            }
        } else {
            // On the selection-only path thumbnails are never removed. Deselecting only sets gray,
            // so the item stays visible and can be reselected. For example, tapping the check on
            // thumbnail 2 marks it gray; tapping again adds it back and clears gray. An item
            // missing from the strip is ignored.
            int index = selectedAdapter.getData().indexOf(item);
            if (index > -1) {
                if (selectedAdapter.getData().get(index).gray) {
                    selectionManager.add(item);
                    if (SelectionConfig.getInstance().isCountable()) {
                        mCheckView.setCheckedNum(selectionManager.checkedNumOf(item));
                    } else {
                        mCheckView.setChecked(true);
                    }
                    selectedAdapter.getData().get(index).gray = false;
                } else if (deselect) {
                    selectionManager.remove(item);
                    if (SelectionConfig.getInstance().isCountable()) {
                        mCheckView.setCheckedNum(Integer.MIN_VALUE);
                    } else {
                        mCheckView.setChecked(false);
                    }
                    selectedAdapter.getData().get(index).gray = true;
                }

            }
            updateNextButton();
            scrollToSelected(item);
        }
        if (SelectionConfig.getInstance().cropBorderWidth == SelectionConfig.SELECT_MODE_SINGLE) {
            List<AlbumItem> list = selectionManager.asList();
            if (list.size() > 0) {
                SelectionConfig.getInstance().setImageSize(ImageSizeUtils.getBitmapSize(list.get(0).getCropUri(), this));
            }
        }
    }

    private void updateNextButton() {
        // Guards against calls made before the views are bound or the selection is created.
        if (tvNextStep == null || selectionManager == null) {
            return;
        }
        int selectedCount = selectionManager.count();
        if (selectedCount > 0) {
            if (SelectionConfig.getInstance().cropBorderWidth == SelectionConfig.SELECT_MODE_SINGLE) {
                tvNextStep.setText("下一步");
            } else {
                if (SelectionConfig.getInstance().editType == EditType.FULL_EDIT) {
                    // FULL_EDIT shows the albumui_send_count string formatted with the selected
                    // count and the limit.
                    tvNextStep.setText(ColorUtils.format(R.string.albumui_send_count, selectionManager.count(), SelectionConfig.getInstance().maxSelectable));
                } else {
                    tvNextStep.setText(isSingleChoice() ? "确定" : "完成" + "(" + selectionManager.count() + ")");
                }
            }
            tvNextStep.setEnabled(true);
            // A configured nextStepString replaces every label above. For example, "Send" with 2
            // of 9 selected becomes "Send(2/9)", and with 0 selected just "Send".
            if (!TextUtils.isEmpty(SelectionConfig.getInstance().nextStepString)) {
                StringBuilder builder = new StringBuilder();
                builder.append(SelectionConfig.getInstance().nextStepString).append("(").append(selectionManager.count()).append("/").append(SelectionConfig.getInstance().maxSelectable).append(")");
                tvNextStep.setText(builder);
            }
        } else {
            if (SelectionConfig.getInstance().cropBorderWidth == SelectionConfig.SELECT_MODE_SINGLE) {
                tvNextStep.setText("下一步");
            } else if (SelectionConfig.getInstance().editType == EditType.FULL_EDIT) {
                tvNextStep.setText("发送");
            } else {
                tvNextStep.setText("完成" + "(" + 0 + ")");
            }
            tvNextStep.setEnabled(false);
            if (!TextUtils.isEmpty(SelectionConfig.getInstance().nextStepString)) {
                tvNextStep.setText(SelectionConfig.getInstance().nextStepString);
            }
        }
        // The thumbnail strip is hidden in single choice, and in multi-select only while nothing
        // is selected.
        if (isSingleChoice()) {
            rVSelectList.setVisibility(View.GONE);
        } else {
            rVSelectList.setVisibility(selectionManager.count() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    private boolean canSelect(AlbumItem albumItem) {
        // A null cause means the item may be selected. Any other cause is passed to
        // IncapableCause.handle before false is returned.
        IncapableCause cause = selectionManager.getIncapableCause(albumItem);
        IncapableCause.handle(cause);
        return cause == null;
    }

    private void setupSelectedList() {
        // Without a bundle or a state_selection list, selectedAdapter is not created.
        Bundle bundle = getIntent().getBundleExtra("extra_default_bundle");
        if (bundle == null) {
            return;
        }
        final List<AlbumItem> selected = bundle.getParcelableArrayList("state_selection");
        if (selected == null) {
            return;
        }
        selectedAdapter = new PreviewThumbAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rVSelectList.setLayoutManager(layoutManager);
        rVSelectList.setAdapter(selectedAdapter);
        rVSelectList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // The first thumbnail gets 16dp on the left and the others 12dp. The item at the
                // last index of the captured list also gets 16dp on the right.
                outRect.left = position == 0 ? DensityUtils.dp2px(16.0F) : DensityUtils.dp2px(12.0F);
                if (position == selected.size() - 1) {
                    outRect.right = DensityUtils.dp2px(16.0F);
                }
            }
        });
        selectedAdapter.setNewData(selected);
        setSelectedListVisible(selected.size() > 0);
        selectedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumItem albumItem = selectedAdapter.getItem(position);
                // Matching uses indexOf, so it depends on AlbumItem equality. A selected item
                // absent from the paged list shows "不在当前相册" instead of moving the pager.
                List<AlbumItem> list = PreviewActivity.this.adapter.getItems();
                if (CollectionUtils.isEmpty(list)) {
                    list = items;
                }
                if (albumItem != null) {
                    if (!CollectionUtils.isEmpty(list)) {
                        int index = list.indexOf(albumItem);
                        if (index >= 0) {
                            viewPager.setCurrentItem(index, false);
                            PreviewActivity.this.currentPosition = index;
                        } else {
                            LuxToast.showIconFontDefault("不在当前相册");
                        }
                    }
                }
            }

        });
    }

    private void updateSelectedItem(AlbumItem item) {
        List<AlbumItem> items = selectedAdapter.getData();
        if (items != null) {
            // Toggles the item in the strip: it is removed if present, otherwise handed to
            // setSelectedItem. The strip is then hidden when it becomes empty.
            int position = items.indexOf(item);
            if (position > -1) {
                selectedAdapter.remove(position);
            } else {
                selectedAdapter.setSelectedItem(item);
            }
            setSelectedListVisible(items.size() > 0);
        }
        updateNextButton();
        scrollToSelected(item);
    }

    private void setSelectedListVisible(boolean visible) {
        rVSelectList.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void scrollToSelected(AlbumItem item) {
        List<AlbumItem> items = selectedAdapter.getData();
        if (!CollectionUtils.isEmpty(items)) {
            int position = items.indexOf(item);
            // The item is marked as highlighted even if it is not in the strip. The scroll happens
            // only when a matching thumbnail exists.
            selectedAdapter.setSelectedItem(item);
            selectedAdapter.notifyDataSetChanged();
            if (position > -1 && position < items.size()) {
                rVSelectList.scrollToPosition(Math.max(position, 0));
            }
        }
    }

    private void updateCheckView(AlbumItem item) {
        // On path 23 an unselected item's check view is disabled once the selection limit is
        // reached, so no further items can be added. The other path never disables it.
        if (requestCode == 23) {
            if (SelectionConfig.getInstance().isCountable()) {
                int num = selectionManager.checkedNumOf(item);
                mCheckView.setCheckedNum(num);
            } else {
                boolean checked = selectionManager.isSelected(item);
                mCheckView.setChecked(checked);
                if (checked) {
                    mCheckView.setEnabled(true);
                } else {
                    mCheckView.setEnabled(!selectionManager.maxSelectableReached());
                }
            }
        } else {
            boolean checked = selectionManager.isSelected(item);
            if (SelectionConfig.getInstance().isCountable()) {
                int num = selectionManager.checkedNumOf(item);
                mCheckView.setCheckedNum(num);
            } else {
                mCheckView.setChecked(checked);
            }
        }
    }

    @Override
    public void onToggleToolbar() {
        // translationYBy moves relative to the current offset. Hiding slides the top bar up and
        // the bottom bar down by their measured heights, and showing reverses it, so each pair of
        // calls returns them to place as long as the heights do not change.
        if (toolbarHidden) {
            mTopToolbar.animate()
                    .setInterpolator(new ToolbarInterpolator())
                    .translationYBy(mTopToolbar.getMeasuredHeight())
                    .start();
            mBottomToolbar.animate()
                    .setInterpolator(new ToolbarInterpolator())
                    .translationYBy(-mBottomToolbar.getMeasuredHeight())
                    .start();
        } else {
            mTopToolbar.animate()
                    .setInterpolator(new ToolbarInterpolator())
                    .translationYBy(-mTopToolbar.getMeasuredHeight())
                    .start();
            mBottomToolbar.animate()
                    .setInterpolator(new ToolbarInterpolator())
                    .translationYBy(mBottomToolbar.getMeasuredHeight())
                    .start();
        }
        toolbarHidden = !toolbarHidden;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The selection is written before super so it is included in the saved state.
        selectionManager.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Multi-select returns the current selection with source page -1 before the normal back
        // handling. Single choice sets no result here.
        if (!isSingleChoice()) {
            finishWithResult(-1, selectionManager.toBundle());
        }
        super.onBackPressed();
    }

    /**
     * Always uses result code 121. The caller tells the next button (1) from back (-1) by
     * source_page.
     */
    protected void finishWithResult(int sourcePage, Bundle data) {
        Intent intent = new Intent();
        intent.putExtra("extra_result_bundle", data);
        intent.putExtra("source_page", sourcePage);
        setResult(121, intent);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens leave the selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CROP_REQUEST && data != null) {
            handleCropResult(data);
        }
        if (requestCode == REQUEST_CODE_FROM_ALBUM) {
            // Source page 1 means the crop preview finished with its next button, so its result is
            // forwarded unchanged to this activity's caller.
            if (data.getIntExtra("source_page", -1) == 1) {
                finishWithResult(data.getIntExtra("source_page", -1),
                        data.getBundleExtra("extra_result_bundle"));
            } else {
                // Otherwise the crop preview's selection and collection type replace the current
                // one, and both lists are redrawn.
                Bundle bundle = data.getBundleExtra("extra_result_bundle");
                ArrayList<AlbumItem> cropImageResultSelected = bundle.getParcelableArrayList("state_selection");
                int collectionType = bundle.getInt("state_collection_type", 0);
                if (cropImageResultSelected != null) {
                    selectionManager.overwrite(cropImageResultSelected, collectionType);
                }
                selectedAdapter.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void handleCropResult(Intent data) {
        Uri outputUri = data.getParcelableExtra("output_uri");
        // The crop result applies to the item on the current page, since onCropClick always starts
        // from it.
        AlbumItem albumItem = adapter.getItem(viewPager.getCurrentItem());
        if (albumItem == null) {
            return;
        }
        List<AlbumItem> selectedItems = selectedAdapter.getData();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            int index = selectedItems.indexOf(albumItem);
            if (index > -1) {
                AlbumItem selectedAlbumItem = selectedAdapter.getItem(index);
                if (selectedAlbumItem != null) {
                    // The thumbnail instance and the pager instance can be different objects, so
                    // both get the new cropUri.
                    selectedAlbumItem.cropUri = outputUri;
                    selectedAdapter.setSelectedItem(selectedAlbumItem);
                    selectedAdapter.notifyDataSetChanged();
                }
            }
        }
        albumItem.cropUri = outputUri;
        adapter.notifyItemChanged(viewPager.getCurrentItem());
        viewPager.setCurrentItem(viewPager.getCurrentItem());

        // deselect is false, so a cropped item is selected if it was not already and is never
        // removed.
        toggleSelection(albumItem, false);

        // The selection is rebuilt from the non-gray thumbnails, which drops items deselected on
        // the selection-only path. If none remain, the selection is left as it was.
        List<AlbumItem> newList = new ArrayList<>();
        newList.addAll(selectedAdapter.getData());
        Iterator<AlbumItem> iterator = newList.iterator();
        while (iterator.hasNext()) {
            AlbumItem selectedItem = iterator.next();
            if (selectedItem.gray) {
                iterator.remove();
            }
        }

        if (!CollectionUtils.isEmpty(newList)) {
            selectionManager.setItems(newList);
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }
}
