/*
 * Runs the screen for composing and publishing a timeline post: text with @-mentions and a
 * configurable length limit, plus either several images or one video picked from an album bottom
 * sheet. The AlbumViewModel selection holds the picked media, and its observer fills the grid
 * adapter, while selectedAlbumItem marks the chosen video. For an empty type-0 composer, a draft
 * is restored on create from per-user preferences or, failing that, from WindControlDraftStore by
 * id. Drafts are saved on publish or on the keep choice when leaving. Publishing hands text,
 * mentions, visibility and source to PublishViewModel, asks for storage access where media is
 * involved, then calls the matching submit method.
 */
package com.bx.timeline.publish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bx.basetimeline.TimelineConfigHolder;
import com.bx.basetimeline.draft.publish.TimelineDraft;
import com.bx.basetimeline.draft.publish.WindControlDraftStore;
import com.bx.basetimeline.publish.PublishResultTipManager;
import com.bx.basetimeline.publish.PublishStatus;
import com.bx.basetimeline.publish.v2.PublishManager;
import com.bx.basetimeline.repository.model.ContentBaseConfig;
import com.bx.basetimeline.repository.model.CreateTimelinePreBean;
import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.UserSearchBO;
import com.bx.basetimeline.mention.SpanWatchType;
import com.bx.timeline.publish.visible.VisibilityConfigActivity;
import mention.editor.DefaultMentionHandler;
import mention.editor.MentionInputController;
import com.bx.core.analytics.PageTracker;
import com.bx.core.base.BaseActivity;
import com.bx.core.utils.ActionThrottle;
import com.bx.core.utils.FileUtils;
import com.bx.core.utils.KeyboardUtils;
import com.bx.imagepicker.imagepick.data.model.image.ImageItem;
import com.bx.imagepicker.imagepick.data.model.video.VideoItem;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.bx.imagepicker.imagepick.imagepicker.ui.edit.EditImageActivity;
import com.bx.imagepicker.imagepick.imagepicker.ui.imgpicker.BottomSheetBehavior;
import com.bx.imagepicker.imagepick.video.VideoCoverActivity;
import com.bx.imagepicker.imagepick.video.VideoCropActivity;
import com.bx.imagepicker.imagepick.video.VideoEditActivity;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.TimelineResources;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.base.BaseFragment;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.toolbar.LuxToolbar;
import com.velvatra.lux.widget.toolbar.ToolbarItem;
import com.velvatra.tracker.annotation.PageId;

import app.fragment.FragmentUtils;
import album.picker.AlbumViewModel;
import common.UserPreferences;
import user.UserManager;
import imagepicker.selection.SelectionManager;
import app.toast.LuxToast;
import permission.request.PermissionRequester;
import keyboard.SoftInputHelper;
import lifecycle.AppLifecycleManager;
import app.device.info.CollectionUtils;
import schedulers.RxSchedulers2;
import logging.DebugLog;
import uploadutil.UploadReporter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * 发动态页面
 */
@PageId(name = "")
public class CreateTimelineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the ARouter injector; readPublishType later re-reads it with a default of 0, and
     * updatePublishEnabled only recomputes the publish button when it is 0.
     */
    public int publishType;

    public String dubVideo;

    /**
     * 0 selects the full composer; any other value hides the album sheet, skips draft restore and
     * clearing, submits nothing in publishNormal and leaves publish enabled.
     */
    public int timelineType;

    public String shareImage;

    /**
     * Id that loadDraftById uses to fetch a draft from WindControlDraftStore when no local draft
     * was found.
     */
    public String windControlTimelineId;

    public String resultPage;

    public String timelineVideo;
    public String timelineText;
    public String activeSubtitle;
    public String localSubtitle;

    public String localIcon;

    /**
     * Images handed in by the launcher; prepareMediaList turns each into an AlbumItem, and they
     * take priority over albumItemsList.
     */
    public ArrayList<ImageItem> imageList;
    public ArrayList<AlbumItem> albumItemsList;

    /**
     * Passed to PublishViewModel on publish and compared in finishOrNavigate to choose between
     * opening the main entry and finishing.
     */
    public String pageSource = "";

    public String extraTag;

    public int extraType;

    private LuxToolbar toolbar;
    private EditText contentEditText;
    private RecyclerView mediaRecyclerView;

    /**
     * Set by the requestDraftAccess callback when a non-empty local draft JSON exists;
     * loadDraftById returns early while it is true.
     */
    private boolean hasDraft;

    private MediaGridAdapter mediaAdapter;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout bottomSheetView;
    private AlbumViewModel editViewModel;

    private TextWatcher textWatcher;
    // 最近一次输入的字符数，超出字数上限时用于回删
    private int lastInsertLength;
    private PublishViewModel publishViewModel;
    private TimelinePublishBottomView bottomView;
    private RelativeLayout albumLayout;
    private ImageView arrowIcon;
    private TextView wordCountView;
    /**
     * Attached to contentEditText in initViews; the 103 result inserts picked friends through it
     * as MentionUserEntity spans, the span type the length watcher counts.
     */
    private final MentionInputController mentionHelper = new MentionInputController();
    // @的好友，随输入实时更新
    private final List<MentionFriendItemVO> aiteInfos = new ArrayList<>();
    // 所选可见范围及不给谁看的用户
    private int selectedVisibleType = 0;
    /**
     * Users returned by the visibility screen under request 106; sent back to that screen and to
     * PublishViewModel as they stand, and null until a result arrives.
     */
    private ArrayList<UserSearchBO> selectedUsers;

    /**
     * True once the counted length, with mentions excluded, reaches maxContentLength; recomputed
     * at the end of every afterTextChanged.
     */
    public boolean wordLimitReached = false;

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Video start offset read back from the edit and cover screens; 0 means none was chosen and is
     * written as -1 when publishing or drafting, otherwise it is divided by 1000.
     */
    private long startPosition;


    private View boardView;
    private ImageView boardIcon;
    private ImageView boardCloseButton;
    private TextView boardText;
    private LinearLayout boardContainer;
    private CreateTimelineScrollView scrollView;


    /**
     * Last non-null pre bean from PublishViewModel, read by the visibility item's click handler.
     */
    private CreateTimelinePreBean timelinePreBean;


    /**
     * Set only in initBottomSheet, so it stays null unless timelineType is 0.
     */
    private BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    /**
     * Clamped slide offset of the bottom sheet, kept so onStateChanged can tell a resting
     * collapsed sheet from one still partly open.
     */
    private float sheetSlideOffset = 0f;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(14492);
        // Injection runs before super.onCreate so the intent fields are already set for whatever
        // super.onCreate runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // 读取本地草稿
        tryRestoreDraft();
        AppMethodBeat.o(14492);
    }

    /**
     * Default limit of 500 counted characters, replaced in readMaxContentLength when the config
     * supplies a maximum.
     */
    private int maxContentLength = 500;

    private void readMaxContentLength() {
        AppMethodBeat.i(14497);
        // A missing config or a null maximum keeps the current value, so the limit stays 500
        // unless the config sets one.
        ContentBaseConfig baseConfig = TimelineConfigHolder.loadConfig();
        if (baseConfig != null && baseConfig.getContentWordMaximum() != null) {
            maxContentLength = baseConfig.getContentWordMaximum();
        }
        AppMethodBeat.o(14497);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(14500);
        super.onPostCreate(savedInstanceState);
        publishViewModel.trackPageEnter(timelineType, "", "", "", "");
        AppMethodBeat.o(14500);
    }

    private void tryRestoreDraft() {
        AppMethodBeat.i(14508);
        // Restores only into an empty composer: the selection must exist with no items, no images
        // or album items came with the intent, and the type must be 0. The local draft is
        // requested first; loadDraftById then looks up the id-based draft unless hasDraft is
        // already set.
        if (editViewModel.selection.getValue() != null && CollectionUtils.isEmpty(editViewModel.selection.getValue().getItems())
                && CollectionUtils.isEmpty(imageList)
                && CollectionUtils.isEmpty(albumItemsList)
                && timelineType == 0) {
            this.requestDraftAccess();
            this.loadDraftById(windControlTimelineId);
        }
        AppMethodBeat.o(14508);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppMethodBeat.i(14529);
        super.onNewIntent(intent);
        // A single AlbumItem under DATA is taken as a video: it replaces the selection as
        // collection type 2, which the selection observer loads as the video, and the method
        // returns without reading the other extras.
        AlbumItem item = intent.getParcelableExtra("DATA");
        if (item != null) {
            editViewModel.setSelection(Arrays.asList(item), 2);
            editViewModel.selectedCount.setValue(1);
            AppMethodBeat.o(14529);
            return;
        }

        // Otherwise a picker result bundle replaces the selection with its saved items and
        // collection type, and a non-empty imageList is loaded the same way as a launch list.
        Bundle resultBundle = intent.getBundleExtra("extra_result_bundle");
        if (resultBundle != null) {
            ArrayList<AlbumItem> selected = resultBundle.getParcelableArrayList("state_selection");
            int collectionType = resultBundle.getInt("state_collection_type", 0);
            if (selected != null) {
                editViewModel.setSelection(selected, collectionType);
            }
        }
        ArrayList<ImageItem> images = intent.getParcelableArrayListExtra("imageList");
        if (!CollectionUtils.isEmpty(images)) {
            imageList = images;
            loadPickerMedia();
        }
        AppMethodBeat.o(14529);
    }

    private void readPublishType() {
        AppMethodBeat.i(14536);
        Intent intent = getIntent();
        if (intent != null) {
            // Overwrites the injected value, falling back to 0 rather than to the injected value
            // when the extra is absent.
            publishType = intent.getIntExtra("publishType", 0);
        }
        AppMethodBeat.o(14536);
    }

    @Override
    protected void onPause() {
        AppMethodBeat.i(14540);
        super.onPause();
        AppMethodBeat.o(14540);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(14551);
        super.onDestroy();
        // The timeline/video cache directory is deleted on every destroy.
        FileUtils.deleteFile(FileUtils.getCachePath("timeline/video/"));
        // Detaches the length watcher so it no longer runs against this activity's views.
        if (contentEditText != null && textWatcher != null) {
            contentEditText.removeTextChangedListener(textWatcher);
        }
        AppMethodBeat.o(14551);
    }

    @Override
    protected int getLayoutId() {
        return TimelineResources.LayoutRes.activityCreateTimeline;
    }

    /**
     * 判断edit是否能滚动
     *
     * @return true：可以滚动  false：不可滚动
     */
    private boolean canScrollText(EditText edit) {
        AppMethodBeat.i(14559);
        // Either direction counts, so a box scrolled to the top still reports true when it can
        // scroll down.
        boolean ret = edit.canScrollVertically(-1) || edit.canScrollVertically(1);
        AppMethodBeat.o(14559);
        return ret;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(14611);
        readMaxContentLength();
        getWindow().setStatusBarColor(Color.WHITE);
        boardView = findViewById(TimelineResources.Id.boardMask);
        boardIcon = findViewById(TimelineResources.Id.boardIcon);
        boardCloseButton = findViewById(TimelineResources.Id.boardClose);
        boardContainer = findViewById(TimelineResources.Id.boardContainer);
        boardText = findViewById(TimelineResources.Id.boardText);
        contentEditText = findViewById(TimelineResources.Id.contentEdit);
        mediaRecyclerView = findViewById(TimelineResources.Id.mediaRecycler);
        toolbar = findViewById(TimelineResources.Id.toolbar);
        bottomView = findViewById(TimelineResources.Id.bottomView);
        wordCountView = findViewById(TimelineResources.Id.wordCount);
        scrollView = findViewById(TimelineResources.Id.scrollView);
        coordinatorLayout = findViewById(TimelineResources.Id.coordinatorLayout);
        bottomSheetView = findViewById(TimelineResources.Id.bottomSheet);
        arrowIcon = findViewById(TimelineResources.Id.arrowIcon);
        albumLayout = findViewById(TimelineResources.Id.albumLayout);

        toolbar.setOnClickListener(this);
        boardView.setOnClickListener(this);

        // The view model is scoped to this activity; a fresh SelectionManager is installed before
        // restoreSelection and before any observer is registered.
        editViewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
        editViewModel.selection.setValue(new SelectionManager(this));

        editViewModel.restoreSelection(getIntent().getBundleExtra("extra_result_bundle"));

        // Resets the shared publish status to DEFAULT each time the composer opens.
        PublishManager.getInstance().updateStatus(PublishStatus.DEFAULT, null);

        if (getIntent() != null) {
            // A video handed in under DATA becomes the selected video; loadSelectedVideo at the
            // end of initViews shows it.
            selectedAlbumItem = getIntent().getParcelableExtra("DATA");
        }


        initToolbar();
        readPublishType();

        // While the text can scroll, the parent is asked not to intercept touches so a drag
        // scrolls the text, and interception is allowed again on ACTION_UP. Returning false leaves
        // normal EditText handling in place.
        contentEditText.setOnTouchListener((v, event) -> {
            AppMethodBeat.i(15164);
            if (canScrollText(contentEditText)) {
                contentEditText.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    contentEditText.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            boolean result = false;
            AppMethodBeat.o(15164);
            return result;
        });

        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(14260);
                // count is the number of characters just inserted; afterTextChanged uses it to
                // remove the overflow of the last insertion. A single typed '@' opens the mention
                // picker.
                lastInsertLength = count;
                if (count == 1 && '@' == s.charAt(start)) {
                    openMentionPicker();
                }
                AppMethodBeat.o(14260);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(14285);
                // Recomputes publish enablement, then rebuilds aiteInfos from the
                // MentionUserEntity spans, which are the mentions sent with the post.
                updatePublishEnabled();
                List<MentionUserEntity> mentionEntityList = Arrays.asList(
                        s.getSpans(0, s.length(), MentionUserEntity.class));
                int mentionWordsLength = 0;
                aiteInfos.clear();
                for (MentionUserEntity e : mentionEntityList) {
                    String id = e.getId();
                    int start = s.getSpanStart(e);
                    int end = s.getSpanEnd(e);
                    end = s.getSpanEnd(e);
                    // MentionFriendItemVO takes an inclusive end, so the exclusive span end is
                    // reduced by one: a span from 3 to 8 becomes 3 to 7 and adds 7 - 3 + 1 = 5 to
                    // mentionWordsLength.
                    if (end > 1) {
                        end = end - 1;
                    }

                    MentionFriendItemVO itemVO = new MentionFriendItemVO(id, start, end);
                    mentionWordsLength += itemVO.getEnd() - itemVO.getStart() + 1;
                    itemVO.setNickName(e.getName());
                    aiteInfos.add(itemVO);
                }
                // Mention characters do not count toward the limit: 510 characters holding a
                // 10-character mention count as 500.
                int wordCount = s.toString().length() - Math.max(mentionWordsLength, 0);
                if (wordCount > maxContentLength) {
                    wordCountView.setTextColor(Color.RED);
                    wordCountView.setText("0");
                    LuxToast.showIconFontDefault(String.format("", maxContentLength));
                    // Over the limit, the last insertion is removed. With the cursor inside the
                    // text, 20 characters pasted at position 100 leave the cursor at 120 and
                    // characters 100 to 120 are deleted. With the cursor at the end, the text is
                    // cut to the limit plus mention length, so a 510-character text with no
                    // mentions is cut to 500. The delete runs this watcher again on the shorter
                    // text.
                    int curPos = contentEditText.getSelectionStart();
                    if (curPos < s.length()) {
                        if (curPos > lastInsertLength) {
                            s.delete(curPos - lastInsertLength, curPos);
                        }
                    } else {
                        if (maxContentLength + mentionWordsLength < s.length()) {
                            s.delete(maxContentLength + mentionWordsLength, s.length());
                        }
                    }
                } else if (maxContentLength - wordCount <= 10) {
                    wordCountView.setTextColor(Color.RED);
                    wordCountView.setVisibility(View.VISIBLE);
                    wordCountView.setText(String.format("", Math.max(maxContentLength - wordCount, 0)));
                } else {
                    wordCountView.setVisibility(View.INVISIBLE);
                }
                wordLimitReached = wordCount >= maxContentLength;
                AppMethodBeat.o(14285);
            }
        };
        mentionHelper.setDelegate(DefaultMentionHandler.INSTANCE);
        mentionHelper.attachTo(contentEditText, SpanWatchType.BLOCK_DELETION);
        contentEditText.addTextChangedListener(textWatcher);

        // publishViewModel must exist before initBottomView, which calls initLoad on it and
        // observes its pre bean.
        publishViewModel = new ViewModelProvider(this).get(PublishViewModel.class);
        initBottomView();

        // Only type 0 builds the media grid and album sheet and observes the selection; for other
        // types mediaAdapter and bottomSheetBehavior stay null.
        if (timelineType == 0) {
            initMediaList();
            bottomView.setAlbumItemClickVisible(true);
            coordinatorLayout.setVisibility(View.VISIBLE);
            initBottomSheet();

            editViewModel.selection.observe(this, manager -> handleSelectionResult(manager));
        } else {
            bottomView.setAlbumItemClickVisible(false);
            coordinatorLayout.setVisibility(View.INVISIBLE);
        }
        // Runs for every type to show a video passed under DATA; without mediaAdapter,
        // setVideoItems only refreshes the publish state.
        loadSelectedVideo();
        AppMethodBeat.o(14611);
    }

    private void handleSelectionResult(SelectionManager manager) {
        AppMethodBeat.i(15157);
        // The collection type decides the media kind: 2 with exactly one item becomes the selected
        // video, 1 fills the grid with images, and 0 with no items empties the grid and drops the
        // video. pickType follows the same choice for later draft code.
        if (manager.getCollectionType() == 2) {
            pickType = 1;
            if (manager.getItems().size() == 1) {
                selectedAlbumItem = manager.getItems().get(0);
                loadSelectedVideo();
            }
        } else if (manager.getCollectionType() == 1) {
            pickType = 0;
            setAlbumItems(manager.getItems());
        } else if (manager.getCollectionType() == 0 && manager.getItems().size() == 0) {
            if (mediaAdapter != null) {
                mediaAdapter.clearItems();
                startPosition = 0;
                selectedAlbumItem = null;
                updatePublishEnabled();
            }
        }
        AppMethodBeat.o(15157);
    }

    private void initBottomSheet() {
        AppMethodBeat.i(14633);
        // The sheet starts in state 4 and cannot be dragged; dragging is only allowed once the
        // album area receives a touch.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                AppMethodBeat.i(14296);
                // The collapsed arrow shows only for a collapsed state with offset 0; any other
                // state or offset shows the expanded arrow.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && sheetSlideOffset == 0) {
                    arrowIcon.setImageResource(TimelineResources.DrawableRes.arrowCollapsed);
                } else {
                    arrowIcon.setImageResource(TimelineResources.DrawableRes.arrowExpanded);
                }
                AppMethodBeat.o(14296);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                AppMethodBeat.i(14308);
                // Negative offsets are clamped to 0 and the scrim alpha scales up to 128 at full
                // slide, so offset 0.5 gives alpha 64; at 0 the status bar turns back to white.
                sheetSlideOffset = slideOffset < 0 ? 0 : slideOffset;
                coordinatorLayout.setBackgroundColor(Color.argb((int) (sheetSlideOffset * 128), 0x0B, 0x0B, 0x0B));
                if (sheetSlideOffset == 0) {
                    getWindow().setStatusBarColor(Color.WHITE);
                } else {
                    getWindow().setStatusBarColor(Color.argb((int) (sheetSlideOffset * 128), 0x0B, 0x0B, 0x0B));
                }
                AppMethodBeat.o(14308);
            }
        });
        bottomSheetBehavior.setState(4);
        bottomSheetBehavior.setDraggable(false);
        editViewModel.bottomSheet.setValue(bottomSheetBehavior);
        // When the soft keyboard appears, the bottom bar drops back into place and the album
        // sheet's container is hidden, so the keyboard and the sheet are not shown together.
        SoftInputHelper.observeKeyboard(this, (rect, isVisible) -> {
            AppMethodBeat.i(15140);
            if (isVisible) {
                bottomView.animate().cancel();
                bottomView.setTranslationY(0);
                coordinatorLayout.setVisibility(View.INVISIBLE);
                bottomView.setAlbumSelected(false);
            }
            AppMethodBeat.o(15140);
        });
        // The bar starts lifted by 330dp over 400 ms, the same offset onAlbumClick uses, matching
        // the sheet container made visible in initViews.
        bottomView.animate().translationY(-DensityUtils2.dpToPx(330.0F)).setDuration(400);
        // The picker fragment is created from its ARouter path and added to the sheet's container.
        BaseFragment imagePickFragment = (BaseFragment) ARouter.getInstance().build("/imagepicker/selectimagefm").navigation();
        FragmentUtils.addFragment(getSupportFragmentManager(), imagePickFragment, TimelineResources.Id.albumFragmentContainer);
        bottomSheetBehavior.setDraggable(false);
        // The listener never consumes the touch; it only enables dragging, which stays on
        // afterwards.
        albumLayout.setOnTouchListener((v, event) -> {
            AppMethodBeat.i(15130);
            bottomSheetBehavior.setDraggable(true);
            boolean result = false;
            AppMethodBeat.o(15130);
            return result;
        });
        bottomSheetBehavior.setContentUIType(BottomSheetBehavior.ContentUIType.ALBUM);

        // A touch on the scroll view hides the sheet through hideBottomSheet.
        scrollView.setTouchCallback(this::hideBottomSheet);
        // A count of 0 or 1 returns the sheet to state 4; 1, which onNewIntent sets for a passed
        // video, also shows the keyboard after a delay. Other counts change nothing.
        editViewModel.selectedCount.observe(this, integer -> {
            AppMethodBeat.i(15117);
            switch (integer) {
                case 0:
                    bottomSheetBehavior.setState(4);
                    break;
                case 1:
                    bottomSheetBehavior.setState(4);
                    KeyboardUtils.showKeyboardDelayed(this, contentEditText);
                    break;
            }
            AppMethodBeat.o(15117);
        });
        AppMethodBeat.o(14633);
    }

    private void hideBottomSheet() {
        AppMethodBeat.i(15125);
        // Acts only when the sheet is in state 4 while its container is still shown; it then hides
        // the container and resets the bar as the keyboard listener does.
        if (bottomSheetBehavior.getState() == 4
                && coordinatorLayout.getVisibility() == View.VISIBLE) {
            coordinatorLayout.setVisibility(View.INVISIBLE);
            bottomView.animate().cancel();
            bottomView.setTranslationY(0);
            bottomView.setAlbumSelected(false);
        }
        AppMethodBeat.o(15125);
    }

    private AlbumItem selectedAlbumItem;

    /**
     * Wraps selectedAlbumItem in a one-element VideoItem list, copying path, uri, duration and
     * thumbnail; returns false when nothing is selected or the grid could not show it.
     */
    private boolean loadSelectedVideo() {
        AppMethodBeat.i(14647);
        boolean result = false;
        if (selectedAlbumItem != null) {
            ArrayList<VideoItem> videoList = new ArrayList<>();
            VideoItem video = new VideoItem();
            video.path = selectedAlbumItem.getFilePath();
            video.uri = selectedAlbumItem.uri;
            video.duration = selectedAlbumItem.duration;
            video.thumbnail = selectedAlbumItem.thumbPath;
            videoList.add(video);
            result = setVideoItems(videoList);
        }
        AppMethodBeat.o(14647);
        return result;
    }

    private void initBottomView() {
        AppMethodBeat.i(14655);
        publishViewModel.initLoad();
        getLifecycle().addObserver(bottomView);
        bottomView.setOnBottomItemClickListener(new TimelinePublishBottomView.OnBottomItemClickListener() {
            @Override
            public void onAlbumClick() {
                AppMethodBeat.i(14330);
                SoftInputHelper.hideKeyboard(CreateTimelineActivity.this);
                coordinatorLayout.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(3);
                bottomView.animate().translationY(-DensityUtils2.dpToPx(330.0F)).setDuration(400);
                bottomView.setAlbumSelected(true);
                AppMethodBeat.o(14330);
            }

            @Override
            public void onPublishClick() {
                AppMethodBeat.i(14332);
                // publish applies its own checks, so the tracking call runs even when nothing is
                // sent.
                publish();
                PageTracker.track("", "");
                AppMethodBeat.o(14332);
            }

        });
        publishViewModel.getPreBean().observe(this, bean -> {
            AppMethodBeat.i(15099);
            // Each non-null pre bean refreshes the visibility item; the board is set up only when
            // boardInfo exists and shown only while the per-user preference, true by default, has
            // not been cleared by hideBoard.
            if (bean != null) {
                timelinePreBean = bean;
                onBoardUpdated();
                if (bean.boardInfo != null) {
                    Glide.with(this)
                            .load(bean.boardInfo.icon)
                            .into(boardIcon);
                    // Tapping the board icon follows its link and hides the board for later visits
                    // through hideBoard's preference.
                    boardIcon.setOnClickListener(v -> {
                        AppMethodBeat.i(15106);
                        ARouter.getInstance()
                                .build(bean.boardInfo.linkUrl)
                                .navigation();
                        hideBoard();
                        PageTracker.track("", "");
                        AppMethodBeat.o(15106);
                    });
                    if (UserPreferences.getInstance()
                            .getBoolean("timeline_board_should_show" + UserManager.getInstance().getUid(), true)) {
                        showBoard(bean.boardInfo.content);
                    }
                }
            }
            AppMethodBeat.o(15099);
        });
        AppMethodBeat.o(14655);
    }

    private void initToolbar() {
        AppMethodBeat.i(14660);
        toolbar.setElevation(0);
        toolbar.addLeftItem(new ToolbarItem(0, TimelineResources.StringIds.iconBack)
                .setClickListener(v -> {
                    AppMethodBeat.i(15080);
                    onBackPressed();
                    AppMethodBeat.o(15080);
                }));

        // The custom right view shows the current user's avatar.
        View rightActionView = toolbar.addRightCustomView(TimelineResources.LayoutRes.toolbarAvatarLayout);
        YppImageView avatar = rightActionView.findViewById(TimelineResources.Id.toolbarAvatar);
        avatar.load(UserManager.getInstance().getAvatar());
        updatePublishEnabled();
        AppMethodBeat.o(14660);
    }

    private void updatePublishEnabled() {
        AppMethodBeat.i(14669);
        // Type 0 with publishType 0 enables publish once there is trimmed text, an image selection
        // or a video; type 0 with another publishType leaves the button as it is; any other
        // timelineType enables it on every call.
        if (timelineType == 0) {
            if (publishType == 0) {
                boolean enable = hasContent() || hasImages() || hasVideo();
                setPublishEnabled(enable);
            }
        } else {
            setPublishEnabled(true);
        }
        AppMethodBeat.o(14669);
    }

    private void setPublishEnabled(boolean enable) {
        AppMethodBeat.i(14670);
        bottomView.setEnablePublish(enable);
        AppMethodBeat.o(14670);
    }

    private void initMediaList() {
        AppMethodBeat.i(14686);
        // Three-column grid; the adapter is given the current SelectionManager instance.
        mediaRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mediaRecyclerView.setHasFixedSize(true);
        mediaAdapter = new MediaGridAdapter(editViewModel.selection.getValue());
        mediaRecyclerView.setAdapter(mediaAdapter);
        mediaRecyclerView.setNestedScrollingEnabled(false);
        mediaAdapter.setListener(new MediaGridAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View v, Object item, int position) {
                AppMethodBeat.i(14355);
                // Repeated taps inside the throttle window are ignored.
                if (ActionThrottle.isRepeatAction()) {
                    AppMethodBeat.o(14355);
                    return;
                }
                // The add tile opens the album sheet; an image opens the editor with the saved
                // selection under request 104; a video opens the edit or cover screen, chosen by
                // the tapped view's id, under request 8193. Media screens open only after storage
                // access is granted.
                if (item instanceof MediaGridAdapter.AddItem) {
                    expandBottomSheet();
                } else if (item instanceof AlbumItem) {
                    PermissionRequester.INSTANCE.requestStorage(CreateTimelineActivity.this, "bxNormal", (granted) -> {
                        AppMethodBeat.i(14388);
                        if (granted) {
                            AlbumItem albumItem = (AlbumItem) item;
                            EditImageActivity.start2(CreateTimelineActivity.this,
                                    editViewModel.selection.getValue().saveState(),
                                    albumItem,
                                    104);
                        }
                        Unit ret = null;
                        AppMethodBeat.o(14388);
                        return ret;
                    });
                } else if (item instanceof VideoItem) {
                    PermissionRequester.INSTANCE.requestStorage(CreateTimelineActivity.this, "bxNormal", (granted) -> {
                        AppMethodBeat.i(14380);
                        if (granted) {
                            if (v.getId() == TimelineResources.Id.videoEdit) {
                                // The video is passed as a new AlbumItem carrying duration, path
                                // and uri, together with the current start position, so the editor
                                // starts from the last chosen point.
                                Intent intent = new Intent(CreateTimelineActivity.this, VideoEditActivity.class);
                                AlbumItem albumItem = new AlbumItem();
                                albumItem.duration = ((VideoItem) item).duration;
                                albumItem.setFilePath(((VideoItem) item).path);
                                albumItem.uri = ((VideoItem) item).uri;
                                intent.putExtra("DATA", albumItem);
                                intent.putExtra("start_position_key", startPosition);
                                intent.putExtra("activity_type_key", 1);
                                startActivityForResult(intent, 8193);
                            } else if (v.getId() == TimelineResources.Id.videoCover) {
                                Intent intent = new Intent(CreateTimelineActivity.this, VideoCoverActivity.class);
                                AlbumItem albumItem = new AlbumItem();
                                albumItem.duration = ((VideoItem) item).duration;
                                albumItem.setFilePath(((VideoItem) item).path);
                                albumItem.uri = ((VideoItem) item).uri;
                                intent.putExtra("DATA", albumItem);
                                intent.putExtra("start_position_key", startPosition);
                                startActivityForResult(intent, 8193);
                                PageTracker.track("", "");
                            }
                        }
                        Unit ret = null;
                        AppMethodBeat.o(14380);
                        return ret;
                    });
                }
                AppMethodBeat.o(14355);
            }

            @Override
            public void onItemRemove(View v, Object item, int position) {
                AppMethodBeat.i(14362);
                if (item instanceof AlbumItem) {
                    SelectionManager selection = editViewModel.selection.getValue();
                    if (selection != null) {
                        selection.remove((AlbumItem) item);
                    }
                    editViewModel.selection.setValue(selection);
                } else if (item instanceof VideoItem) {
                    editViewModel.clearSelection();
                }
                AppMethodBeat.o(14362);
            }
        });
        // Added only when none exists, so a second initMediaList call does not stack spacing.
        if (mediaRecyclerView.getItemDecorationCount() == 0) {
            final int spacing = DensityUtils2.dpToPx(8.0F);
            mediaRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    AppMethodBeat.i(14408);
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    int column = position % 3;
                    // Spacing is split so each pair of neighbours shares it: with spacing 24px,
                    // column 0 gets left 0 and right 16, column 1 gets 8 and 8, column 2 gets 16
                    // and 0; every item gets the full spacing on top.
                    outRect.left = spacing * column / 3;
                    outRect.right = spacing - ((column + 1) * spacing / 3);
                    outRect.top = spacing;
                    AppMethodBeat.o(14408);
                }
            });
        }
        // The adapter is passed to ErrorCodeChecker, which is attached to the grid through an
        // ItemTouchHelper.
        ErrorCodeChecker dragCallback = new ErrorCodeChecker(mediaAdapter, null);
        ItemTouchHelper gridTouchHelper = new ItemTouchHelper(dragCallback);
        gridTouchHelper.attachToRecyclerView(mediaRecyclerView);
        // Media handed in at launch is loaded once the grid and its adapter exist.
        loadPickerMedia();
        AppMethodBeat.o(14686);
    }

    private void loadPickerMedia() {
        AppMethodBeat.i(14690);
        // Nothing is requested when neither launch list has items.
        if (!CollectionUtils.isEmpty(imageList) || !CollectionUtils.isEmpty(albumItemsList)) {
            PermissionRequester.INSTANCE.requestIfEnabled(this, "bxNormal", true, (granted) -> {
                AppMethodBeat.i(15075);
                if (granted) {
                    prepareMediaList();
                }
                Unit ret = null;
                AppMethodBeat.o(15075);
                return ret;
            });
        }
        AppMethodBeat.o(14690);
    }

    private void prepareMediaList() {
        AppMethodBeat.i(14715);
        // imageList wins over albumItemsList; each image uses its crop uri, else a file uri for a
        // non-empty valid path, and images with neither are dropped.
        if (!CollectionUtils.isEmpty(imageList)) {
            List<AlbumItem> items = new ArrayList<>();
            for (ImageItem image : imageList) {
                AlbumItem item = new AlbumItem();

                if (image.cropUri != null) {
                    item.uri = image.cropUri;
                } else if (!TextUtils.isEmpty(image.path) && UploadReporter.isValidPath(image.path)) {
                    try {
                        item.uri = Uri.fromFile(new File(image.path));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (item.uri != null) {
                    // The id is the current time at conversion, and read access to the uri is
                    // granted to this app's own package while the activity is alive; failures
                    // there are only logged.
                    item.id = System.currentTimeMillis();
                    try {
                        //添加uri访问权限
                        if (!isFinishing() && !isDestroyed()) {
                            grantUriPermission(getPackageName(), item.uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    items.add(item);
                }
            }
            // Items go in as collection type 1, which the selection observer shows as images.
            editViewModel.setSelection(items, 1);
        } else if (!CollectionUtils.isEmpty(albumItemsList)) {
            editViewModel.setSelection(albumItemsList, 1);
        }
        AppMethodBeat.o(14715);
    }

    /**
     * 展开选择图片列表
     */
    protected void expandBottomSheet() {
        AppMethodBeat.i(14722);
        // Opens the sheet to state 3 and shows its container without moving the bottom bar or
        // hiding the keyboard.
        bottomSheetBehavior.setState(3);
        coordinatorLayout.setVisibility(View.VISIBLE);
        AppMethodBeat.o(14722);
    }

    @Override
    public void onClick(View v) {
        AppMethodBeat.i(14727);
        int id = v.getId();
        if (id == TimelineResources.Id.toolbar) {
            KeyboardUtils.hideKeyboardFromActivity(this);
        } else if (id == TimelineResources.Id.boardMask) {
            hideBoard();
        }
        AppMethodBeat.o(14727);
    }

    private void publish() {
        AppMethodBeat.i(14752);
        // Publishing is gated by the bottom bar's enabled flag, by PublishManager reporting that a
        // publish may start, and by no result tip being on screen.
        if (!bottomView.getEnablePublish()) {
            AppMethodBeat.o(14752);
            return;
        }

        if (!PublishManager.getInstance().checkCanPublish() || PublishResultTipManager.getInstance().isTipShowing()) {
            //有发送的动态 则不允许再发送
            AppMethodBeat.o(14752);
            return;
        }

        KeyboardUtils.hideKeyboardFromActivity(this);

        // The previous page is recorded before any branch, since each submit call receives
        // previousPageName.
        recordPreviousPage();

        // PublishViewModel receives the source, extra tag, current mentions and visibility before
        // any submit call.
        if (publishViewModel != null) {
            publishViewModel.setPageSource(pageSource);
            publishViewModel.setExtraTag(extraTag);
            publishViewModel.setAiteInfos(aiteInfos);
            publishViewModel.setVisibility(selectedVisibleType, selectedUsers);
        }

        // Images take precedence over a video; both media paths run only after storage access is
        // granted, and a text-only post goes straight to publishNormal.
        if (hasImages()) {
            PermissionRequester.INSTANCE.requestStorage(this, "bxNormal", (granted) -> {
                AppMethodBeat.i(15071);
                if (granted) {
                    publishWithBoard();
                }
                Unit ret = null;
                AppMethodBeat.o(15071);
                return ret;
            });
        } else if (hasVideo()) {
            PermissionRequester.INSTANCE.requestStorage(this, "bxNormal", (granted) -> {
                AppMethodBeat.i(15066);
                if (granted) {
                    publishVideo();
                }
                Unit ret = null;
                AppMethodBeat.o(15066);
                return ret;
            });
        } else {
            publishNormal();
        }
        AppMethodBeat.o(14752);
    }

    private String previousPageName;

    /**
     * 记录前一个页面的名称
     */
    private void recordPreviousPage() {
        AppMethodBeat.i(14773);
        List<Activity> activitys = AppLifecycleManager.getInstance().getActivityStack();
        // Takes the activity two from the end of the stack, moved back one place for each video
        // edit, crop or cover activity anywhere in the stack unless that would go below 0. A stack
        // of 4 holding one VideoEditActivity picks index 4 - 2 - 1 = 1.
        if (!CollectionUtils.isEmpty(activitys)&&activitys.size()>=2) {
            int cutVideo = 0;
            for(Activity act :activitys){
                if (act instanceof VideoEditActivity ||
                        act instanceof VideoCropActivity ||
                        act instanceof VideoCoverActivity){
                    cutVideo ++;
                }
            }
            int pInx = activitys.size() - 2;
            if (pInx - cutVideo >= 0) {
                pInx = pInx - cutVideo;
            }
            previousPageName=activitys.get(pInx).getClass().getName();
        }
        AppMethodBeat.o(14773);
    }

    private void publishNormal() {
        AppMethodBeat.i(14787);
        // The tip manager is marked as publishing only when the view model has not already
        // finished.
        if (!publishViewModel.isPublishDone()) {
            PublishResultTipManager.getInstance().setPublishing(true);
        }
        // Only type 0 saves a draft and submits the text; other types go straight to finishing.
        if (timelineType == 0) {
            saveDraft();
            publishViewModel.submitTimeline(contentEditText.getText().toString(), this, previousPageName);
        }

        if (!publishViewModel.isPublishDone()) {
            // After 100 ms the progress tip is shown if publishing is still flagged; it is posted
            // before finishOrNavigate and still runs after finish is called.
            new Handler().postDelayed(this::reportPublishResult, 100);
        }
        finishOrNavigate();
        AppMethodBeat.o(14787);
    }

    private void reportPublishResult() {
        AppMethodBeat.i(15059);
        if (PublishResultTipManager.getInstance().isPublishing()) {
            PublishResultTipManager.getInstance().showProgress(previousPageName);
        }
        AppMethodBeat.o(15059);
    }

    /**
     * Saves the draft and submits the selected images with the text, then finishes or navigates
     * before the delayed progress check is posted.
     */
    private void publishWithBoard() {
        AppMethodBeat.i(14800);
        saveDraft();
        if (!publishViewModel.isPublishDone()) {
            PublishResultTipManager.getInstance().setPublishing(true);
        }
        publishViewModel.submitImages(contentEditText.getText().toString(), this, editViewModel.selection.getValue().getItems(), previousPageName);


        finishOrNavigate();

        if (!publishViewModel.isPublishDone()) {
            new Handler().postDelayed(this::reportBoardPublishResult, 100);
        }
        AppMethodBeat.o(14800);
    }

    private void reportBoardPublishResult() {
        AppMethodBeat.i(15054);
        if (PublishResultTipManager.getInstance().isPublishing()) {
            PublishResultTipManager.getInstance().showProgress(previousPageName);
        }
        AppMethodBeat.o(15054);
    }

    /**
     * From the user detail source, once the view model reports the publish done, the main entry
     * opens on its square tab instead of this activity finishing; otherwise the activity finishes.
     */
    private void finishOrNavigate() {
        AppMethodBeat.i(14807);
        if (TextUtils.equals(pageSource, "bxtimeline_userdetail")
                && publishViewModel.isPublishDone()) {
            ARouter.getInstance().build("/main/entry")
                    .withString("index", "square")
                    .withInt("squareTabDefault", 0)
                    .navigation();
        } else {
            finish();
        }
        AppMethodBeat.o(14807);
    }

    /**
     * 发布视频动态
     */
    private void publishVideo() {
        AppMethodBeat.i(14819);
        // Without a selected video only a toast is shown and the screen stays open.
        if (selectedAlbumItem == null) {
            LuxToast.showIconFontDefault("");
        } else {
            if (!publishViewModel.isPublishDone()) {
                PublishResultTipManager.getInstance().setPublishing(true);
            }
            saveDraft();
            // The start position is sent divided by 1000, so 2500 becomes 2.5, and as -1 when it
            // is 0.
            publishViewModel.submitVideo(contentEditText.getText().toString(), this,
                    startPosition == 0 ? -1 : startPosition / 1000d, selectedAlbumItem.uri,
                    selectedAlbumItem.duration, previousPageName);
            if (!publishViewModel.isPublishDone()) {
                new Handler().postDelayed(this::reportVideoPublishResult, 100);
            }
            finishOrNavigate();
        }
        AppMethodBeat.o(14819);
    }

    private void reportVideoPublishResult() {
        AppMethodBeat.i(15049);
        if (PublishResultTipManager.getInstance().isPublishing()) {
            // The video tip starts with a progress value of 0.
            PublishResultTipManager.getInstance().showProgressWithValue(previousPageName, 0f);
        }
        AppMethodBeat.o(15049);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(14844);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // @好友：选中的好友替换输入的@
            case 103:
                // If the character before the cursor is '@', it is deleted so the inserted mention
                // takes its place; the mention is followed by a space.
                if (resultCode == Activity.RESULT_OK && data != null
                        && data.getSerializableExtra("mentionfrienddata") instanceof MentionFriendItemVO) {
                    MentionFriendItemVO friend = (MentionFriendItemVO) data.getSerializableExtra("mentionfrienddata");
                    int end = contentEditText.getSelectionStart();
                    if (end > 0 && contentEditText.getText().charAt(end - 1) == '@') {
                        contentEditText.getText().delete(end - 1, end);
                    }
                    mentionHelper.insertMention(new MentionUserEntity(friend.getUid(), friend.getNickName(), null), " ", true);
                }
                break;
            // 可见范围
            case 106:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The old visibility type is kept as the default, but the user list is
                    // replaced, with null when the extra is absent.
                    selectedVisibleType = data.getIntExtra("selectedType", selectedVisibleType);
                    selectedUsers = (ArrayList<UserSearchBO>) data.getSerializableExtra("selectedUserList");
                }
                break;
            // 编辑图片
            case 104:
            case 105:
                // Image edits, from request 104 in the grid or from 105, replace the selection
                // with the returned items and collection type and then refill the grid directly.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        pickType = 0;
                        Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                        if (resultBundle != null) {
                            ArrayList<AlbumItem> selected = resultBundle.getParcelableArrayList("state_selection");
                            int collectionType = resultBundle.getInt("state_collection_type", 0);
                            if (selected != null) {
                                editViewModel.setSelection(selected, collectionType);
                                setAlbumItems(selected);
                            }
                        }
                    }
                }
                break;
            // 编辑视频
            case 8193:
            case 1000:
            case 1001:
            case 1002:
                // pickType becomes 1 on any result from these video requests, even a cancelled
                // one.
                pickType = 1;
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String coverPath = data.getStringExtra("cover_image_key");
                        // A missing DATA item ends the case with nothing else changed.
                        selectedAlbumItem = data.getParcelableExtra("DATA");

                        if (selectedAlbumItem == null) {
                            break;
                        }
                        // The returned cover path becomes the thumbnail, the adapter's first item
                        // is replaced and the video reloaded; the sheet returns to state 4 and the
                        // keyboard is shown after a delay.
                        selectedAlbumItem.thumbPath = coverPath;
                        startPosition = data.getLongExtra("start_position_key", 0);
                        mediaAdapter.replaceFirstItem(selectedAlbumItem);
                        loadSelectedVideo();
                        bottomSheetBehavior.setState(4);
                        KeyboardUtils.showKeyboardDelayed(this, contentEditText);
                    }
                } else if (resultCode == 4097) {
                    startPosition = 0;
                    selectedAlbumItem = null;
                    updatePublishEnabled();
                    editViewModel.clearSelection();
                }
                break;
            default:
                break;
        }
        AppMethodBeat.o(14844);
    }

    protected void setAlbumItems(List<AlbumItem> albumItems) {
        AppMethodBeat.i(14849);
        // Does nothing without a grid, so items are ignored for types other than 0; a null list
        // still refreshes publish enablement.
        if (mediaAdapter != null && mediaRecyclerView != null) {
            if (albumItems != null) {
                mediaAdapter.setAlbumItems(albumItems);
            }
            updatePublishEnabled();
        }
        AppMethodBeat.o(14849);
    }

    protected boolean setVideoItems(ArrayList<VideoItem> images) {
        AppMethodBeat.i(14855);
        boolean result = false;
        // Video items are shown only when the list is non-empty and the grid exists, which is also
        // the true result; publish enablement is refreshed either way.
        if (images != null && images.size() > 0 && mediaAdapter != null) {
            mediaAdapter.setVideoItems(images);
            mediaRecyclerView.setVisibility(View.VISIBLE);
            result = true;
        }
        updatePublishEnabled();
        AppMethodBeat.o(14855);
        return result;
    }

    private boolean hasContent() {
        AppMethodBeat.i(14859);
        // Whitespace-only text does not count as content.
        boolean result = !TextUtils.isEmpty(contentEditText.getText().toString().trim());
        AppMethodBeat.o(14859);
        return result;
    }

    private boolean hasImages() {
        AppMethodBeat.i(14865);
        // Counts as images only when the selection has items and its collection type is 1, so a
        // selected video is not an image.
        boolean result = editViewModel.selection.getValue() != null && editViewModel.selection.getValue().getCount() > 0
                && editViewModel.selection.getValue().getCollectionType() == 1;
        AppMethodBeat.o(14865);
        return result;
    }

    private boolean hasVideo() {
        // A video counts as selected whenever selectedAlbumItem is set, whatever the selection
        // holds.
        return selectedAlbumItem != null;
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(14881);
        KeyboardUtils.hideKeyboardFromActivity(this);
        // Back first returns an open sheet from state 3 to state 4 and stops there, skipping the
        // tracking call. With text or media present a dialog is shown: its negative button leaves
        // and clears the draft, its positive button saves the draft and leaves, tracked with
        // is_recover 0 or 1. An empty composer leaves directly.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == 3) {
            bottomSheetBehavior.setState(4);
            AppMethodBeat.o(14881);
            return;
        } else if (hasImages() || hasVideo() || hasContent()) {
            new LuxDialog.Builder().setMessage("\u662f\u5426\u4fdd\u7559\u672c\u6b21\u7f16\u8f91\uff1f")
                    .setNegativeButton("", (dialog, which) -> {
                        AppMethodBeat.i(15045);
                        super.onBackPressed();
                        overridePendingTransition(TimelineResources.AnimRes.backEnter, TimelineResources.AnimRes.backExit);
                        clearDraft();
                        trackDraftChoice("0");
                        AppMethodBeat.o(15045);
                    })
                    .setPositiveButton("", (dialog, which) -> {
                        AppMethodBeat.i(15040);
                        saveDraft();
                        super.onBackPressed();
                        overridePendingTransition(TimelineResources.AnimRes.backEnter, TimelineResources.AnimRes.backExit);
                        trackDraftChoice("1");
                        AppMethodBeat.o(15040);
                    })
                    .show(getSupportFragmentManager());
        } else {
            super.onBackPressed();
            overridePendingTransition(TimelineResources.AnimRes.backEnter, TimelineResources.AnimRes.backExit);
        }
        // Tracked whenever the sheet did not consume the back press, including when only the
        // dialog was shown.
        PageTracker.track("", "");
        AppMethodBeat.o(14881);
    }

    private void trackDraftChoice(String draftChoice) {
        AppMethodBeat.i(14891);
        HashMap<String, String> customParams = new HashMap<>();
        customParams.put("is_recover", draftChoice);
        PageTracker.trackPage("", "", customParams);
        AppMethodBeat.o(14891);
    }

    /**
     * Starts at 3; writeDraft sets 0 for images, 1 for video and 2 for text only, and applyDraft
     * and the selection and result handlers also set it.
     */
    private int pickType = 3;

    /**
     * 存储草稿
     */
    public void saveDraft() {
        AppMethodBeat.i(14893);
        // writeDraft runs on the io scheduler and its subscription is passed to addDisposable; the
        // emitted result is only logged.
        addDisposable(Observable.<Boolean>create(this::writeDraft)
                .subscribeOn(RxSchedulers2.io())
                .subscribe(CreateTimelineActivity::logDraftSaved));
        AppMethodBeat.o(14893);
    }

    private void writeDraft(ObservableEmitter<Boolean> e) throws Exception {
        AppMethodBeat.i(15032);
        // The draft holds the user id, the selected images or the video item with its start point,
        // the pick type and the raw text including mention text.
        TimelineDraft draft = new TimelineDraft();
        draft.setUid(UserManager.getInstance().getUid());
        if (hasImages()) {
            pickType = 0;
            draft.setImgList(editViewModel.selection.getValue().getItems());
        } else if (hasVideo()) {
            pickType = 1;
            DebugLog.log(TAG, "saveDraft: firstVideoImagePath " + mediaAdapter.getFirstVideoThumbnail());
            TimelineDraft.VideoInfo videoInfo = new TimelineDraft.VideoInfo();
            videoInfo.setGenerateGifStartSecond(startPosition == 0 ? -1 : startPosition / 1000d);
            videoInfo.setAlbumItem(selectedAlbumItem);
            draft.setVideoInfo(videoInfo);
        } else {
            pickType = 2;
        }
        draft.setPickType(pickType);
        draft.setContent(contentEditText.getText().toString());
        try {
            // The JSON is stored under timeline_draft plus the user id, with Uri written by
            // UriSerializer so requestDraftAccess can read it back with UriDeserializer. On a
            // serialization error the preference is left as it was, but the draft still goes to
            // PublishViewModel.
            Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriSerializer()).create();
            String json = gson.toJson(draft);
            UserPreferences.getInstance().putString("timeline_draft" + UserManager.getInstance().getUid(), json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        publishViewModel.saveDraft(draft);
        // Emits true even when storing the JSON failed.
        e.onNext(true);
        AppMethodBeat.o(15032);
    }

    private static void logDraftSaved(Boolean success) throws Exception {
        AppMethodBeat.i(14996);
        DebugLog.log(TAG, "accept: \u53d1\u5e03\u52a8\u6001\u5b58\u50a8 " + success);
        AppMethodBeat.o(14996);
    }

    /**
     * 请求本地草稿读写权限
     */
    public void requestDraftAccess() {
        AppMethodBeat.i(14895);
        // Reading happens only after storage access is granted, otherwise hasDraft stays false. An
        // unreadable draft is only logged, yet hasDraft stays true, so loadDraftById does not
        // fetch the id-based draft.
        PermissionRequester.INSTANCE.requestStorage(this, "bxNormal", (granted) -> {
            AppMethodBeat.i(14988);
            if (granted) {
                long startTime = System.currentTimeMillis();
                String json = UserPreferences.getInstance().getString("timeline_draft" + UserManager.getInstance().getUid(), "");
                hasDraft = !TextUtils.isEmpty(json);
                if (hasDraft) {
                    try {
                        Gson gson = new GsonBuilder().registerTypeAdapter(Uri.class, new UriDeserializer()).create();
                        TimelineDraft draft = gson.fromJson(json, TimelineDraft.class);
                        applyDraft(draft);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                DebugLog.log(TAG, "readDraft: \u8bfb\u53d6\u52a8\u6001\u8349\u7a3f\u8017\u65f6 " + (System.currentTimeMillis() - startTime));
            }
            Unit ret = null;
            AppMethodBeat.o(14988);
            return ret;
        });
        AppMethodBeat.o(14895);
    }

    //以下为风控草稿相关逻辑
    private void loadDraftById(String draftId) {
        AppMethodBeat.i(14904);
        // A local draft found by requestDraftAccess takes precedence over the id-based one.
        if (hasDraft) {
            AppMethodBeat.o(14904);
            return;
        }
        // 如果draftId不存在，则不读取
        if (TextUtils.isEmpty(draftId)) {
            AppMethodBeat.o(14904);
            return;
        }

        // The id-based draft is applied on the main thread; a read error shows a toast.
        addDisposable(WindControlDraftStore.getInstance().readDraft(draftId)
                .observeOn(RxSchedulers2.mainThread())
                .subscribe(this::applyDraft,
                        CreateTimelineActivity::logError));
        AppMethodBeat.o(14904);
    }

    /**
     * @param throwable 错误原因
     */
    private static void logError(Throwable throwable) throws Exception {
        AppMethodBeat.i(14961);
        LuxToast.showIconFontDefault("");
        AppMethodBeat.o(14961);
    }


    private void applyDraft(TimelineDraft draft) {
        AppMethodBeat.i(14924);
        // Text is restored only when non-empty, with the cursor moved to its end. Pick type 0
        // restores images, dropping any without a uri; type 1 restores the video only if its item
        // has a uri; other types restore text only.
        timelineText = draft.getContent();
        if (!TextUtils.isEmpty(timelineText)) {
            contentEditText.setText(draft.getContent());
            contentEditText.setSelection(timelineText.length());
        }
        if (draft.getPickType() == 0) {
            List<AlbumItem> images = filterValidAlbumItems(draft.getImgList());
            editViewModel.setSelection(images, 1);
            setAlbumItems(images);
        } else if (draft.getPickType() == 1
                && draft.getVideoInfo().getAlbumItem().uri != null) {
            editViewModel.setSelection(Arrays.asList(draft.getVideoInfo().getAlbumItem()), 2);
            selectedAlbumItem = draft.getVideoInfo().getAlbumItem();
            loadSelectedVideo();
        }
        // The stored pick type is kept even when the video branch was skipped.
        pickType = draft.getPickType();
        AppMethodBeat.o(14924);
    }

    /**
     * 过滤无效列表 item
     */
    private List<AlbumItem> filterValidAlbumItems(List<AlbumItem> items) {
        AppMethodBeat.i(14934);
        List<AlbumItem> images = new ArrayList<>();
        // Keeps only items that have a uri, in their original order.
        for (AlbumItem item : items) {
            if (item.uri != null) {
                images.add(item);
            }
        }
        AppMethodBeat.o(14934);
        return images;
    }

    /**
     * 清除草稿
     */
    public void clearDraft() {
        AppMethodBeat.i(14940);
        // Only type 0 removes the stored draft for this user.
        if (timelineType == 0) {
            UserPreferences.getInstance().remove("timeline_draft" + UserManager.getInstance().getUid());
        }
        AppMethodBeat.o(14940);
    }

    private void hideBoard() {
        AppMethodBeat.i(14947);
        boardCloseButton.setVisibility(View.GONE);
        boardContainer.setVisibility(View.GONE);
        boardView.setVisibility(View.GONE);
        // Persisted per user, so the board stays hidden on later visits.
        UserPreferences.getInstance()
                .putBoolean("timeline_board_should_show" + UserManager.getInstance().getUid(), false);
        AppMethodBeat.o(14947);
    }

    private void showBoard(String boardContent) {
        AppMethodBeat.i(14958);
        boardCloseButton.setVisibility(View.VISIBLE);
        boardContainer.setVisibility(View.VISIBLE);
        boardView.setVisibility(View.VISIBLE);
        boardText.setText(boardContent);
        // After layout, text wrapping past one line switches to the multi-line background; the
        // listener removes itself only then, so single-line text keeps it attached.
        boardText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                AppMethodBeat.i(14422);
                if (boardText.getLineCount() > 1) {
                    boardContainer.setBackgroundResource(TimelineResources.DrawableRes.boardBackgroundMultiline);
                    boardText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                AppMethodBeat.o(14422);
            }
        });
        AppMethodBeat.o(14958);
    }

    private void onBoardUpdated() {
        View visibilityItem = findViewById(TimelineResources.Id.visibilityItem);
        // The visibility entry appears only when showVisibility is 1; its click sends the current
        // pre bean and selection so the screen opens with them, and its result returns under 106.
        visibilityItem.setVisibility(timelinePreBean.showVisibility == 1 ? View.VISIBLE : View.GONE);
        visibilityItem.setOnClickListener(v -> {
            Intent intent = new Intent(this, VisibilityConfigActivity.class);
            intent.putExtra("createTimelinePreBean", timelinePreBean);
            intent.putExtra("selectedType", selectedVisibleType);
            intent.putExtra("selectedUserList", selectedUsers);
            startActivityForResult(intent, 106);
        });
    }

    /**
     * 输入@时打开好友选择页
     */
    private void openMentionPicker() {
        Postcard postcard = ARouter.getInstance().build("/message/selectlatest");
        postcard.withString("scene", "contentFeed");
        // completion resolves the route's destination class, so an explicit Intent can be started
        // for a result under request 103.
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(this, postcard.getDestination());
        intent.putExtra("isMentionFriend", true);
        startActivityForResult(intent, 103);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes are also passed to AppMethodBeat.
        AppMethodBeat.at(CreateTimelineActivity.this, hasFocus);
    }

}
