/*
 * Shows a bottom dialog for writing a comment or reply on a timeline entry, with an emoji panel,
 * @-mentions and an optional single image. initViews reads the arguments and gets a shared
 * CommentViewModel from the parent fragment or the activity, then observes its send result and
 * restores any saved draft. A text watcher caps the length, updates the remaining-count label and
 * opens the friend picker when '@' is typed. sendReply uploads the picked image first if there is
 * one, and sendWithImage then gathers mention spans and calls postReply. A successful result
 * deletes the draft and dismisses; otherwise onDismiss saves or deletes the draft, keyed by
 * replyId or by firstLvReplyId when replyId is empty.
 */
package com.bx.timeline.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import butterknife.BindView;
import butterknife.OnClick;

import cache.CacheHelper;
import mention.editor.DefaultMentionHandler;
import mention.editor.MentionInputController;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.basetimeline.TimelineConfigHolder;
import com.bx.basetimeline.draft.comment.CommentDraft;
import com.bx.basetimeline.draft.comment.CommentDraftManager;
import com.bx.basetimeline.mention.SpanWatchType;
import com.bx.basetimeline.repository.model.ContentBaseConfig;
import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.ReplyImageItem;
import com.bx.core.analytics.PageTracker;
import com.bx.core.utils.UploadTransformer;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.bx.timeline.R2;
import com.bx.timeline.TimelineResources;
import com.bx.timeline.publish.MentionUserEntity;
import com.bx.timeline.repository.model.BxTimeLineEmotionBean;
import com.bx.timeline.utils.PatternUtils;
import com.bx.timeline.utils.TimelineUtils2;
import com.bx.timelinedetail.CommentViewModel;
import com.bx.timelinedetail.TimeLineDetailV2Fragment;
import com.bx.timelinedetail.TimelineDetailData;
import com.bx.timelinedetail.widget.BxTimeLineEmotionRecyclerView;
import com.bx.timelinedetail.widget.EmotionPanelHelper;
import com.mt.mtui.common.IconfontTextView;
import com.elralix.ui.widget.SoftEditText;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.android.luxalbum.helper.AlbumCallbacks;
import com.velvatra.android.luxalbum.helper.AlbumLauncher;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.configservice.ConfigService;
import com.velvatra.fileupload.FileUploader;
import com.velvatra.fileupload.UploadResultCallback;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.lux.component.keyboard.view.panel.KeyboardPanelHost;
import com.velvatra.lux.component.keyboard.view.panel.LuxPanelView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.button.LuxButton;

import device.DeviceInfoUtils;
import app.dialog.BaseDialogFragment;
import app.device.info.FileHelper;
import keyboard.KeyboardHelper;
import panel.KeyboardPanelListener;
import schedulers.RxSchedulers2;
import app.toast.LuxToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论弹框
 *
 * 支持表情， @， 图片发送
 */
public class ReplyCommentDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Filled by readArguments; the three ids there are read without a default, so each is null
     * when its key is missing from the arguments.
     */
    private String replyName = "";
    private String timelineId = "";
    private String replyId = "";
    private String firstLvReplyId = "";

    @BindView(5992)
    View dummyView;
    @BindView(7355)
    SoftEditText writeComment;
    @BindView(5747)
    IconfontTextView btnDelete;
    @BindView(7128)
    TextView tvLabel;
    @BindView(6252)
    View selectImage;
    @BindView(6346)
    LinearLayout selectCommentImgContainer;
    @BindView(6230)
    View selectCommentClosePic;
    @BindView(6251)
    YppImageView selectCommentPic;
    @BindView(7103)
    TextView tv_count;
    @BindView(6788)
    LuxButton sendComment;
    @BindView(6665)
    BxTimeLineEmotionRecyclerView recyclerView;
    @BindView(6001)
    ConstraintLayout editContainer;
    @BindView(6190)
    View ivClose;
    @BindView(6053)
    FrameLayout fl_delete;
    @BindView(6137)
    TextView emotionBtn;
    private TextWatcher textWatcher;
    private KeyboardHelper keyboardHelper;
    private boolean pickingMedia;
    private EmotionPanelHelper emotionPanelHelper;
    /**
     * Set from the last picked album item and cleared when an empty path is set; sendWithImage
     * copies it into the uploaded image entry.
     */
    private boolean isGif;
    /**
     * Records whether the picker was opened by a typed '@' (true) or by the mention button
     * (false), so onActivityResult knows whether to delete the '@' before inserting the mention
     * span.
     */
    private boolean needRemoveAt;
    private CommentViewModel viewModel;
    /**
     * Kept as a field so onDismiss can remove exactly this instance; the observer is bound to the
     * parent's lifecycle, not the dialog's.
     */
    private final Observer<Boolean> sendResultObserver = success -> onSendResult(success);

    private final MentionInputController mentionHelper = new MentionInputController();
    /**
     * Rebuilt from the text's mention spans by collectMentions before each draft save and each
     * send, and then passed by reference to the draft and to postReply.
     */
    private final List<MentionFriendItemVO> aiteInfos = new ArrayList<>();
    /**
     * Holds the "recent" group bean followed by the full emotion list, rebuilt each time a panel
     * shows and recent keys exist.
     */
    private final List<BxTimeLineEmotionBean> latelyEmotions = new ArrayList<>();
    /**
     * Local path of the chosen image, or empty for none. sendReply uses it to choose between
     * upload-then-send and a text-only send, and onDismiss uses it to decide whether an empty text
     * still needs a draft.
     */
    private String commentImage = "";
    /**
     * Defaults to 140 and is replaced by the configured maximum in loadMaxWordCount; it drives
     * truncation and the remaining-count label.
     */
    private int maxCommentLength = 140;
    /**
     * -1 means the host window's mode has not been captured. onPanelShow stores the original mode
     * once, and onDismiss restores it and resets this to -1.
     */
    private int hostSoftInputMode = -1;

    /**
     * Keeps the default of 140 when the config or its word maximum is null; it must run before the
     * text watcher reads maxCommentLength.
     */
    private void loadMaxWordCount() {
        AppMethodBeat.i(9138);
        ContentBaseConfig config = TimelineConfigHolder.loadConfig();
        if (config != null && config.getCommentWordMaximum() != null) {
            maxCommentLength = config.getCommentWordMaximum();
        }
        AppMethodBeat.o(9138);
    }

    /**
     * The argument keys written here must match the keys readArguments reads back.
     */
    public static ReplyCommentDialogFragment newInstance(String replyName, String timelineId, String firstLvReplyId, String replyId) {
        AppMethodBeat.i(9150);
        ReplyCommentDialogFragment fragment = new ReplyCommentDialogFragment();
        Bundle data = new Bundle();
        data.putString("reply_name", replyName);
        data.putString("timelineId", timelineId);
        data.putString("reply_id", replyId);
        data.putString("first_lv_reply_id", firstLvReplyId);
        fragment.setArguments(data);
        AppMethodBeat.o(9150);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(9159);
        // Keeps the keyboard visible and resizes the dialog window for it; this is skipped when
        // there is no activity, dialog or window yet, and onResume applies the same mode again.
        if (getActivity() != null && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        AppMethodBeat.o(9159);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores the host window's soft-input mode first, so the activity resizes for the
        // keyboard again even when the comment was sent.
        AppMethodBeat.i(9179);
        super.onDismiss(dialog);
        if (hostSoftInputMode != -1 && getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(hostSoftInputMode);
            hostSoftInputMode = -1;
        }
        if (viewModel != null) {
            // The value is read before the observer is removed. true means onSendResult has
            // already deleted the draft, so the draft handling below is skipped.
            Boolean commentSuccess = viewModel.getSendResult().getValue();
            viewModel.getSendResult().removeObserver(sendResultObserver);
            if (commentSuccess != null && commentSuccess) {
                AppMethodBeat.o(9179);
                return;
            }
        }
        // 表示评论发送失败
        Boolean isEmpty;
        // isEmpty is true only when the text exists and is empty. Empty text with an image saves a
        // draft, empty text with no image deletes the draft, and any typed text saves a draft.
        if (writeComment.getText() != null && TextUtils.isEmpty(writeComment.getText().toString())) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            if (!TextUtils.isEmpty(commentImage)) {
                saveDraft();
            } else {
                // 文本为空, 图片为空, 删除草稿
                CommentDraftManager.getInstance().deleteDraft(timelineId, TextUtils.isEmpty(replyId) ? firstLvReplyId : replyId);
            }
        } else {
            // 编辑了文本, 没有发送, 直接保存草稿
            saveDraft();
        }
        AppMethodBeat.o(9179);
    }

    /**
     * collectMentions runs first so the saved mention list and offsets match the current text. The
     * draft uses the same key as deleteDraft and getDraft.
     */
    private void saveDraft() {
        AppMethodBeat.i(9193);
        collectMentions();
        CommentDraft draft = new CommentDraft();
        draft.setReplyId(TextUtils.isEmpty(replyId) ? firstLvReplyId : replyId);
        draft.setTimelineId(timelineId);
        draft.setAiteInfos(aiteInfos);
        draft.setContent(writeComment.getText() == null ? "" : writeComment.getText().toString());
        draft.setCommentImage(commentImage);
        CommentDraftManager.getInstance().saveDraft(draft);
        AppMethodBeat.o(9193);
    }

    @Override
    protected int getLayoutRes() {
        return TimelineResources.LayoutRes.replyCommentDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppMethodBeat.i(9211);
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (getDialog() != null && activity != null && !activity.isFinishing()) {
            // 处理返回键
            getDialog().setOnKeyListener(this);
            TimelineDetailData detailData = viewModel.getDetailData().getValue();
            if (keyboardHelper == null) {
                keyboardHelper = new KeyboardHelper.Builder(activity.getWindow(), rootView)
                        .setListener(new KeyboardPanelListener() {

                            @Override
                            public void onPanelSizeChanged(KeyboardPanelHost self, boolean showing, int top, int all, int panelHeight, int keyboardHeight) {
                                AppMethodBeat.i(8860);
                                // Only the emotion panel binds the input field and the emotion
                                // list, together with the current panel and keyboard heights.
                                if (self instanceof LuxPanelView && ((LuxPanelView) self).getId() == TimelineResources.Id.emotionPanel) {
                                    // 表情面板
                                    recyclerView.bindInput(writeComment, viewModel.getEmotions(), panelHeight, keyboardHeight);
                                }
                                AppMethodBeat.o(8860);
                            }

                            @Override
                            public void onPanelShow(KeyboardPanelHost panel) {
                                AppMethodBeat.i(8887);
                                // 打开面板时埋点
                                if (detailData != null && detailData.timelineBean != null) {
                                    Map<String, String> map = new HashMap<>(3);
                                    map.put("uid", detailData.timelineBean.getUId());
                                    map.put("dynamic_id", detailData.timelineBean.getTimelineId());
                                    PageTracker.trackPage("PageId-798F867G", "ElementId-89475B7E", map);
                                }
                                // 最近使用的表情
                                String latelyKeyStr = CacheHelper.getCache().getString("latelyKey", "");
                                if (!TextUtils.isEmpty(latelyKeyStr)) {
                                    String[] emotionStrs = latelyKeyStr.split(",");
                                    List<BxTimeLineEmotionBean> data = new ArrayList<>();
                                    for (String emotionStr : emotionStrs) {
                                        data.add(new BxTimeLineEmotionBean(emotionStr));
                                    }
                                    latelyEmotions.clear();
                                    latelyEmotions.add(new BxTimeLineEmotionBean("", data, 1));
                                    latelyEmotions.addAll(viewModel.getEmotions());
                                    recyclerView.setEmotions(latelyEmotions);
                                }
                                // From the first panel shown until dismiss, the activity window
                                // stops resizing for the soft keyboard.
                                if (hostSoftInputMode == -1) {
                                    hostSoftInputMode = activity.getWindow().getAttributes().softInputMode;
                                }
                                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                                // The emotion button is selected only while the emotion panel is
                                // the one shown; any other panel clears it.
                                if (panel instanceof LuxPanelView && emotionBtn != null) {
                                    emotionBtn.setSelected(((LuxPanelView) panel).getId() == TimelineResources.Id.emotionPanel); //表情面板
                                }
                                AppMethodBeat.o(8887);
                            }

                            @Override
                            public void onHideAll() {
                                AppMethodBeat.i(8892);
                                // 键盘关闭的回调
                                if (emotionBtn != null) {
                                    emotionBtn.setSelected(false);
                                }
                                AppMethodBeat.o(8892);
                            }

                            @Override
                            public void onShowKeyboard() {
                                AppMethodBeat.i(8896);
                                // 软键盘取消选中表情标志
                                if (emotionBtn != null) {
                                    emotionBtn.setSelected(false);
                                }
                                AppMethodBeat.o(8896);


                            }
                        }).setLogEnabled(false).build(true);
            }
        }
        AppMethodBeat.o(9211);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(9219);
        super.onResume();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        emotionBtn.postDelayed(focusRunnable, 100);
        AppMethodBeat.o(9219);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(9236);
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // 调整编辑框高度位置
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                DeviceInfoUtils.setViewPadding(emotionBtn, DensityUtils2.dpToPx(7), DensityUtils2.dpToPx(7), DensityUtils2.dpToPx(7), DensityUtils2.dpToPx(10));
                btnDelete.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        AppMethodBeat.i(8924);
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils2.dpToPxRadius(8));
                        AppMethodBeat.o(8924);
                    }
                });
                btnDelete.setClipToOutline(true);
            }
        }
        AppMethodBeat.o(9236);
    }

    /**
     * Called by the ViewModel's send-result LiveData. Only true acts: it deletes the draft, clears
     * the text and the image path, and dismisses, and onDismiss then sees true and skips saving.
     */
    private void onSendResult(Boolean result) {
        AppMethodBeat.i(9596);
        if (result) {
            CommentDraftManager.getInstance().deleteDraft(timelineId, TextUtils.isEmpty(replyId) ? firstLvReplyId : replyId);
            if (writeComment != null) {
                writeComment.setText("");
                commentImage = "";
            }
            dismiss();
        }
        AppMethodBeat.o(9596);
    }

    /**
     * Focuses the input field only while the emotion button is unselected, so the delayed focus
     * request is skipped while the emotion panel is in use.
     */
    private final Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            AppMethodBeat.i(8910);
            if (null != emotionBtn && null != writeComment && !emotionBtn.isSelected()) {
                writeComment.setFocusable(true);
                writeComment.setFocusableInTouchMode(true);
                writeComment.findFocus();
                writeComment.requestFocus();
            }
            AppMethodBeat.o(8910);
        }
    };

    @Override
    protected void initViews() {
        AppMethodBeat.i(9279);
        loadMaxWordCount();
        readArguments();
        if (getActivity() == null) {
            AppMethodBeat.o(9279);
            return;
        }
        // 表情面板辅助类
        emotionPanelHelper = new EmotionPanelHelper(getActivity());
        // Requesting the keyboard unselects the emotion button. Closing the panel hides it through
        // keyboardHelper only when the emotion button is not selected.
        emotionPanelHelper.setListener(new EmotionPanelHelper.EmotionPanelListener() {
            @Override
            public void onRequestKeyboard() {
                AppMethodBeat.i(8939);
                //请求键盘 取消表情选中标志
                emotionBtn.setSelected(false);
                AppMethodBeat.o(8939);
            }

            @Override
            public void onClosePanel() {
                AppMethodBeat.i(8943);
                if (!emotionBtn.isSelected() && keyboardHelper != null) {
                    keyboardHelper.hidePanel();
                }
                AppMethodBeat.o(8943);
            }
        });

        // Scopes the ViewModel and the observer's lifecycle to the parent fragment when there is
        // one, and otherwise to the activity.
        Fragment parentFragment = getParentFragment();
        ViewModelStoreOwner vmActivity = parentFragment;
        LifecycleOwner parentActivity = parentFragment;
        if (vmActivity != null) {
            viewModel = new ViewModelProvider(vmActivity).get(CommentViewModel.class);
        } else {
            viewModel = new ViewModelProvider(getActivity()).get(CommentViewModel.class);
        }
        // The ViewModel can outlive this dialog, so the send result is reset to false before
        // observing. A true left over from an earlier reply would otherwise dismiss this dialog
        // and skip its draft.
        viewModel.setSendResult(false);
        if (vmActivity == null) {
            parentActivity = getActivity();
        }
        // 监听发送结果
        viewModel.getSendResult().observe(parentActivity, sendResultObserver);

        if (!TextUtils.isEmpty(replyName)) {
            writeComment.setHint(getString(TimelineResources.StringIds.replyHintFormat, replyName));
        } else {
            writeComment.setHint(getString(TimelineResources.StringIds.commentHint));
        }
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppMethodBeat.i(8970);
                if (sendComment != null) {
                    // The send button shows only when the trimmed text is non-empty, so typing
                    // only spaces keeps it hidden.
                    if (!TextUtils.isEmpty(s.toString().trim())) {
                        sendComment.setVisibility(View.VISIBLE);
                    } else {
                        sendComment.setVisibility(View.GONE);
                    }
                }
                // Only a single typed character opens the picker. For example, typing '@' at index
                // 5 gives count 1 and charAt(5) == '@'; pasting "a@b" gives count 3 and does not
                // open it.
                if (count == 1 && !TextUtils.isEmpty(s) && '@' == (s.toString().charAt(start))) {
                    updateEventBusRegistration(true);
                }
                AppMethodBeat.o(8970);
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppMethodBeat.i(8991);
                // Text over the limit is cut back. With a limit of 140 and 150 chars, index 139
                // being a high surrogate, or an emoji that starts at index 139, keeps 141 chars so
                // the pair stays whole; otherwise 140 are kept. The delete runs this watcher
                // again, and the second pass either truncates to 140 or deletes nothing.
                if (s.toString().length() > 0 && s.toString().length() > maxCommentLength) {
                    tv_count.setText("0");
                    TimelineUtils2.setViewVisible(true, tv_count); // 剩余字数
                    if (Character.isHighSurrogate(s.charAt(maxCommentLength - 1)) ||
                            (PatternUtils.containsEmoji(s.toString().substring(maxCommentLength - 1, maxCommentLength + 1))
                                    && !PatternUtils.containsEmoji(s.toString().substring(maxCommentLength - 1, maxCommentLength)))) {
                        /**
                         * 即使删除了一个Hight Surrogate, 但是删除未尾, 不会出现字符损坏
                         * */
                        s.delete(maxCommentLength + 1, s.length());
                    } else {
                        /**
                         * 这里删除也没有字符被破坏
                         * */
                        s.delete(maxCommentLength, s.length());
                    }
                } else { // 输入框字数未超过上限, 显示剩余字数
                    // The count is shown only when fewer than 11 chars remain. With a limit of
                    // 140, a length of 130 shows 10 and a length of 129 hides the label. INVISIBLE
                    // keeps the label's space in the layout.
                    int remain = maxCommentLength - countLength(s.toString());
                    if (remain < 11) {
                        TimelineUtils2.setViewVisible(true, tv_count); // 剩余字数
                    } else tv_count.setVisibility(View.INVISIBLE);
                    tv_count.setText(String.valueOf(remain));  // 剩余字数
                }
                AppMethodBeat.o(8991);
            }
        };
        writeComment.addTextChangedListener(textWatcher);
        // Starts the label at the full limit; the watcher overwrites it on the first text change,
        // including the draft restore.
        tv_count.setText(String.valueOf(maxCommentLength));
        // Attached after the length watcher, so both watchers see every edit, and mention spans
        // follow the BLOCK_DELETION rule.
        initMentionWatcher();
        // 读取草稿
        CommentDraftManager.getInstance().getDraft(timelineId, TextUtils.isEmpty(replyId) ? firstLvReplyId : replyId).observeOn(RxSchedulers2.mainThread())
                .subscribe(draft -> this.restoreDraft(draft), error -> this.onDraftLoadError(error));

        //根据配置显示图片发送按钮
        boolean showCommentPic = ConfigService.getInstance().getBoolean("isShowCommentPicBtn", false);
        if (showCommentPic) {
            TimelineUtils2.setViewVisible(true, selectImage);
            selectImage.setOnClickListener(this::openAlbum);
            //扩大关闭按钮的点击区域
            DeviceInfoUtils.setViewPaddingAll(ivClose, DensityUtils2.dpToPx(10));
            ivClose.setOnClickListener(this::clearImage);
            dummyView.setOnClickListener(this::onDismissClick);
        } else {
            // With the picture button off, any image path is cleared now. A draft restored later
            // still passes its image path to setImagePath.
            setImagePath("");
            TimelineUtils2.setViewVisible(false, selectImage);
            dummyView.setOnClickListener(this::onDismissClick);
        }

        // 表情键盘
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            TimelineUtils2.setViewVisible(true, emotionBtn);
        } else {
            TimelineUtils2.setViewVisible(false, emotionBtn);
        }
        AppMethodBeat.o(9279);
    }

    /**
     * The text is set first because the saved mention offsets refer to it, and the cursor is moved
     * to the end. Each saved mention with a non-null uid is then passed to replaceMention together
     * with its saved item. The image comes back only if its file still exists, since setImagePath
     * checks that.
     */
    private void restoreDraft(CommentDraft draft) throws Exception {
        AppMethodBeat.i(9582);
        writeComment.setText(draft.getContent());
        writeComment.setSelection(writeComment.length());
        for (MentionFriendItemVO item : draft.getAiteInfos()) {
            if (item.getUid() != null) {
                MentionUserEntity data = new MentionUserEntity(item.getUid(), item.getNickName(), null);
                data = data.copy(data.getId(), data.getName(), data.getToken());
                mentionHelper.replaceMention(data, item);
            }
        }
        setImagePath(draft.commentImage);
        AppMethodBeat.o(9582);
    }

    /**
     * Falls back to the same hint choice as initViews and clears any image.
     */
    private void onDraftLoadError(Throwable error) throws Exception {
        AppMethodBeat.i(9561);
        if (!TextUtils.isEmpty(replyName)) {
            writeComment.setHint(getString(TimelineResources.StringIds.replyHintFormat, replyName));
        } else {
            writeComment.setHint(getString(TimelineResources.StringIds.commentHint));
        }
        setImagePath("");
        AppMethodBeat.o(9561);
    }

    /**
     * Tells the parent detail fragment when it is the host, then opens the album for one item with
     * cropping on, GIFs allowed and videos excluded; the result arrives in onResult or onError.
     */
    private void openAlbum(View v) {
        AppMethodBeat.i(9550);
        pickingMedia = true;
        if (getParentFragment() instanceof TimeLineDetailV2Fragment) {
            ((TimeLineDetailV2Fragment) getParentFragment()).onOpenAlbum();
        }
        AlbumLauncher.pickOne(this, new LuxAlbumConfig.Builder()
                .crop(true) // 点击图片是否进入裁剪页面
                .needGif(true) // 是否支持GIF
                .needVideo(false) // 是否支持视频
                .build()).start(new AlbumCallbacks.VideoPickCallback() {
            @Override
            public void onResult(Object item) {
                AppMethodBeat.i(9007);
                handleItem((AlbumItem) item);
                AppMethodBeat.o(9007);
            }

            public void handleItem(AlbumItem item) {
                AppMethodBeat.i(8999);
                // A GIF shows a "GIF" label on the thumbnail and sets isGif, which is later sent
                // with the uploaded image.
                isGif = item.isGif();
                if (item.isGif()) {
                    TimelineUtils2.setViewVisible(true, tvLabel);
                    tvLabel.setText("GIF");
                } else {
                    TimelineUtils2.setViewVisible(false, tvLabel);
                }
                setImagePath(item.path);
                AppMethodBeat.o(8999);
            }

            @Override
            public void onError(Throwable ex) {
                AppMethodBeat.i(9002);
                // A failed pick clears any previously chosen image.
                setImagePath("");
                AppMethodBeat.o(9002);
            }

            @Override
            public void onFinish() {

            }
        });
        AppMethodBeat.o(9550);

    }

    /**
     * With the path emptied, sendReply sends text only and onDismiss treats the comment as having
     * no image.
     */
    private void clearImage(View view) {
        AppMethodBeat.i(9539);
        commentImage = "";
        TimelineUtils2.setViewVisible(false, selectCommentImgContainer);
        AppMethodBeat.o(9539);
    }

    private void onDismissClick(View view) {
        AppMethodBeat.i(9534);
        dismiss();
        AppMethodBeat.o(9534);
    }


    /**
     * countChars is called with false here, so the result is String.length in UTF-16 units; for
     * example, an emoji stored as a surrogate pair counts as 2.
     */
    private int countLength(String str) {
        AppMethodBeat.i(9324);
        int total = countChars(str, false);
        AppMethodBeat.o(9324);
        return total;
    }

    /**
     * With isCount true, each single-character piece counts 1 if PatternUtils treats it as
     * Chinese, and the other pieces count half, rounded down by integer division. For example, 1
     * Chinese piece and 3 other pieces give 1 + 3/2 = 2.
     */
    private int countChars(String str, boolean isCount) {
        AppMethodBeat.i(9329);
        if (!isCount) {
            int total = str.length();
            AppMethodBeat.o(9329);
            return total;
        }
        String[] arrStr = str.split("");
        int lenEn = 0;
        int lenCh = 0;
        for (String s : arrStr) {
            if (PatternUtils.isChineseText(s)) {
                lenCh += 1;
            } else {
                lenEn += 1;
            }
        }
        int result = lenCh + lenEn / 2;
        AppMethodBeat.o(9329);
        return result;
    }

    private void initMentionWatcher() {
        AppMethodBeat.i(9333);
        mentionHelper.setDelegate(DefaultMentionHandler.INSTANCE);
        mentionHelper.attachTo(writeComment, SpanWatchType.BLOCK_DELETION);
        AppMethodBeat.o(9333);
    }

    /**
     * Refuses with a toast once 5 mention spans exist. Otherwise it stores isRemove in
     * needRemoveAt, resolves the "/message/selectlatest" route's target class through ARouter and
     * LogisticsCenter, and starts it for result with request code 103, which onActivityResult
     * matches.
     */
    private void updateEventBusRegistration(boolean isRemove) {
        AppMethodBeat.i(9340);
        if (!canMentionMore()) {
            LuxToast.showIconFontDefault(getString(TimelineResources.StringIds.mentionLimitTip, 5));
            AppMethodBeat.o(9340);
            return;
        }
        needRemoveAt = isRemove;
        Postcard postcard = ARouter.getInstance().build("/message/selectlatest");
        postcard.withString("scene", "contentFeed");
        LogisticsCenter.completion(postcard);
        Intent intent = new Intent(getActivity(), postcard.getDestination());
        intent.putExtra("isMentionFriend", true);
        startActivityForResult(intent, 103);
        AppMethodBeat.o(9340);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(9355);
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code with RESULT_OK and a data intent is handled; cancelling
        // the picker leaves the text unchanged.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            if (needRemoveAt) {
                // Deletes the one char before the cursor, which is the '@' that opened the picker.
                // For example, "hi @" with the cursor at 4 becomes "hi " before the mention is
                // inserted.
                int end = writeComment.getSelectionStart();
                if (!TextUtils.isEmpty(writeComment.getText()) && writeComment.getText() != null) {
                    writeComment.getText().delete(end - 1, end);
                }
            }
            // The picked friend arrives as a serializable extra; one with a null uid is ignored.
            Serializable serializableExtra = data.getSerializableExtra("mentionfrienddata");
            if (serializableExtra instanceof MentionFriendItemVO) {
                MentionFriendItemVO mentionFriend = (MentionFriendItemVO) serializableExtra;
                if (mentionFriend.getUid() != null) {
                    insertMention(mentionFriend);
                }
            }
        }
        AppMethodBeat.o(9355);
    }

    /**
     * An empty path clears isGif. The image is shown and stored only when FileHelper reports the
     * file exists; otherwise commentImage is cleared.
     */
    private void setImagePath(String path) {
        AppMethodBeat.i(9364);
        if (TextUtils.isEmpty(path)) {
            isGif = false;
        }
        showCommentImage(FileHelper.exists(path), path);
        AppMethodBeat.o(9364);
    }

    /**
     * Stores the path and shows a 54 dp square bitmap thumbnail. A false show flag or a null path
     * empties commentImage and hides the container.
     */
    private void showCommentImage(boolean show, String path) {
        AppMethodBeat.i(9372);
        if (show && path != null) {
            commentImage = path;
            TimelineUtils2.setViewVisible(true, selectCommentImgContainer);
            selectCommentPic.setResourceClass(Bitmap.class)
                    .setOverrideSize(DensityUtils2.dpToPx(54), DensityUtils2.dpToPx(54))
                    .load(path);
        } else {
            commentImage = "";
            TimelineUtils2.setViewVisible(false, selectCommentImgContainer);
        }
        AppMethodBeat.o(9372);
    }

    /**
     * Uploads the file to the "bxContent" target. Only a successful single-file upload continues
     * to sendWithImage, with a null content turned into "". Either failure path shows a retry
     * toast and leaves the text and image in place.
     */
    private void uploadImage(String path, String content) {
        AppMethodBeat.i(9383);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            AppMethodBeat.o(9383);
            return;
        }
        FileUploader.uploadFilePath("bxContent", path).compose(UploadTransformer.<UploadResult>create(activity)).subscribe(new UploadResultCallback() {
            @Override
            public void onError(Throwable t) {
                AppMethodBeat.i(9020);
                LuxToast.showIconFontDefault("上传图片失败，请重试");
                AppMethodBeat.o(9020);
            }

            @Override
            public void onSingleFileUploadSuccess(UploadResult result) {
                AppMethodBeat.i(9026);
                sendWithImage(result, content == null ? "" : content);
                AppMethodBeat.o(9026);
            }

            @Override
            public void onSingleFileUploadFailure(UploadResult result) {
                AppMethodBeat.i(9028);
                LuxToast.showIconFontDefault("上传图片失败，请重试");
                AppMethodBeat.o(9028);
            }
        });
        AppMethodBeat.o(9383);
    }

    /**
     * Builds the mention entity from the friend's uid and nickname and inserts it followed by a
     * space.
     */
    private void insertMention(MentionFriendItemVO mentionFriend) {
        AppMethodBeat.i(9394);
        MentionUserEntity data = new MentionUserEntity(mentionFriend.getUid(), mentionFriend.getNickName(), null);
        data = data.copy(data.getId(), data.getName(), data.getToken());
        mentionHelper.insertMention(data, " ", true);
        AppMethodBeat.o(9394);
    }

    /**
     * Counts the MentionUserEntity spans in the text. For example, 4 spans returns true and 5
     * returns false, matching the limit of 5 shown in the toast.
     */
    private boolean canMentionMore() {
        AppMethodBeat.i(9402);
        Editable editable = writeComment.getText();
        MentionUserEntity[] mentionUsers = editable.getSpans(0, editable.length(), MentionUserEntity.class);
        boolean result = mentionUsers.length < 5;
        AppMethodBeat.o(9402);
        return result;
    }

    /**
     * The list is cleared before refilling so repeated calls do not duplicate entries. Each end
     * offset is stored as spanEnd - 1 when spanEnd > 1, so a span over [3, 8) is saved as start 3
     * and end 7. The list is then sorted into text order by start.
     */
    private void collectMentions() { // 解析@ 的人的元信息, 以及位置
        AppMethodBeat.i(9419);
        Editable editable = writeComment.getText();
        MentionUserEntity[] users = editable.getSpans(0, editable.length(), MentionUserEntity.class);
        if (!aiteInfos.isEmpty()) {
            aiteInfos.clear();
        }
        for (MentionUserEntity user : users) {
            MentionFriendItemVO mentionFriend = new MentionFriendItemVO(user.getId(), editable.getSpanStart(user),
                    editable.getSpanEnd(user) > 1 ? editable.getSpanEnd(user) - 1 : editable.getSpanEnd(user));
            mentionFriend.setNickName(user.getName());
            aiteInfos.add(mentionFriend);
        }
        Collections.sort(aiteInfos, (o1, o2) -> compareStart(o1, o2));
        AppMethodBeat.o(9419);
    }

    /**
     * Plain subtraction is used for the ordering; span starts are text offsets, so they are
     * non-negative.
     */
    private static int compareStart(MentionFriendItemVO o1, MentionFriendItemVO o2) {
        AppMethodBeat.i(9529);
        int compare = o1.getStart() - o2.getStart();
        AppMethodBeat.o(9529);
        return compare;
    }

    /**
     * Only replyName gets a default of ""; the others keep their field value when there are no
     * arguments at all.
     */
    private void readArguments() {
        AppMethodBeat.i(9428);
        Bundle arguments = getArguments();
        if (arguments != null) {
            replyName = arguments.getString("reply_name", "");
            timelineId = arguments.getString("timelineId");
            replyId = arguments.getString("reply_id");
            firstLvReplyId = arguments.getString("first_lv_reply_id");
        }
        AppMethodBeat.o(9428);
    }

    @OnClick(R2.id.send_comment)
    public void sendReply() {
        AppMethodBeat.i(9435);
        Editable editable = writeComment.getText();
        if (editable == null) {
            AppMethodBeat.o(9435);
            return;
        }
        String commentContent = editable.toString().trim();

        if (!TextUtils.isEmpty(commentImage)) {
            uploadImage(commentImage, commentContent);
        } else {
            if (TextUtils.isEmpty(commentContent)) {
                AppMethodBeat.o(9435);
                return;
            }
            sendWithImage((UploadResult) null, commentContent);
        }
        AppMethodBeat.o(9435);
    }

    /**
     * Does nothing without a ViewModel. It gathers current mentions and builds zero or one image
     * entry from the upload result's file key, width and height, plus isGif. The outcome comes
     * back through the send-result observer.
     */
    private void sendWithImage(UploadResult result, String commentContent) {
        AppMethodBeat.i(9457);
        if (viewModel != null) {
            collectMentions();
            List<ReplyImageItem> imgList = new ArrayList<>();
            if (result != null) {
                ReplyImageItem item = new ReplyImageItem();
                item.imageUrl = result.fileKey;
                item.imgWidth = result.width;
                item.imgHeight = result.height;
                item.isGif = isGif;
                imgList.add(item);
            }
            viewModel.postReply(firstLvReplyId, commentContent, timelineId, replyId, getActivity(), aiteInfos, imgList);
        }
        AppMethodBeat.o(9457);
    }

    @OnClick(R2.id.mention_friend)
    public void mentionFriend() {
        AppMethodBeat.i(9464);
        pickingMedia = true;
        updateEventBusRegistration(false);
        AppMethodBeat.o(9464);
    }

    @OnClick({R2.id.cancel_btn, R2.id.tv_header_title})
    public void transitionViewClick() {
        AppMethodBeat.i(9470);
        dismiss();
        AppMethodBeat.o(9470);
    }

    @OnClick(R2.id.fl_delete)
    public void EmotionDelete() {
        AppMethodBeat.i(9472);
        deleteCharacter(writeComment);
        AppMethodBeat.o(9472);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(9496);
        super.onDestroy();
        if (writeComment != null) {
            writeComment.removeTextChangedListener(textWatcher);
            writeComment = null;
        }
        if (emotionPanelHelper != null) {
            emotionPanelHelper.release();
            emotionPanelHelper = null;
        }
        if (emotionBtn != null) {
            emotionBtn.removeCallbacks(focusRunnable);
            emotionBtn = null;
        }
        AppMethodBeat.o(9496);
    }

    @Override
    public void onDetach() {
        AppMethodBeat.i(9503);
        super.onDetach();
        AppMethodBeat.o(9503);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(9504);
        super.onPause();
        AppMethodBeat.o(9504);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        AppMethodBeat.i(9515);
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            AppMethodBeat.o(9515);
            return true;
        }
        AppMethodBeat.o(9515);
        return false;
    }

    private void deleteCharacter(EditText editText) {
        AppMethodBeat.i(9525);
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        AppMethodBeat.o(9525);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getDimAmount() {
        return 0f;
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected int getWindowFlags() {
        return WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

}
