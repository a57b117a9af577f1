/*
 * Runs the publish screen's post: initLoad fetches the pre-check into preBean, and the setters for
 * page source, mentions and visibility are expected before a submit, since send() reads them at
 * that time. Each submit method registers itself with its own arguments as PublishManager's retry
 * callback and opens the progress panel. After any upload it builds a CreateTimelineRequest and
 * hands it to send(). publishDone, publishedBean and draft are shared between send()'s success
 * callback and saveDraft, both guarded by this object's lock, so whichever of the two runs second
 * attaches the post's id to the draft.
 */
package com.bx.timeline.publish;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.basetimeline.draft.publish.TimelineDraft;
import com.bx.basetimeline.draft.publish.WindControlDraftStore;
import com.bx.basetimeline.publish.v2.PublishManager;
import com.bx.basetimeline.publish.v2.TimelineUploadProgressPanelModel;
import com.bx.basetimeline.repository.model.CreateTimelinePreBean;
import com.bx.basetimeline.repository.model.CreateTimelineRequest;
import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.UserSearchBO;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.repository.model.UploadImageModel;
import com.bx.basetimeline.repository.model.publish.CreateTimelinePreRequestModel;
import com.elralix.net.lift.ResultSubscriber;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.fileupload.FileUploader;
import com.velvatra.fileupload.repository.model.UploadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.viewmodel.DisposableViewModel;
import common.UserPreferences;
import user.UserManager;
import comment.TimelineRepository;
import track.Tracker;

/**
 * The publish screen's work: the pre-check (board, limits), uploading the picked media, sending the
 * post, and reporting each step to PublishManager, whose progress panel and result tip follow it.
 * A failed post can be sent again through PublishManager.retry().
 * The upload and the post outlive the screen, which closes as soon as they start, so they are not
 * among the view model's disposables (those end with the screen).
 */
public class PublishViewModel extends DisposableViewModel {

    private final MutableLiveData<CreateTimelinePreBean> preBean = new MutableLiveData<>();
    private String pageSource;
    private String extraTag;
    private boolean publishDone;
    private TimelineBean publishedBean;
    private TimelineDraft draft;
    private List<MentionFriendItemVO> aiteInfos;
    private int visibilityType;
    private List<String> invisibleUids;

    public PublishViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<CreateTimelinePreBean> getPreBean() {
        return preBean;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    /** The friends @mentioned in the text; each post sent carries them. */
    public void setAiteInfos(List<MentionFriendItemVO> aiteInfos) {
        // The list is copied, so later changes to the caller's list don't reach the post; a null
        // list throws NullPointerException here.
        this.aiteInfos = new ArrayList<>(aiteInfos);
    }

    /** Who may see the post: a type of the pre-check's visibility list, and the users it is hidden from. */
    public void setVisibility(int type, List<UserSearchBO> users) {
        visibilityType = type;
        // A null user list leaves an empty uid list. Until this method runs, send() passes
        // visibilityType 0 and null uids.
        invisibleUids = new ArrayList<>();
        if (users != null) {
            for (UserSearchBO user : users) {
                invisibleUids.add(user.getUid());
            }
        }
    }

    /** True once the last post reached the server. */
    public boolean isPublishDone() {
        return publishDone;
    }

    /** Kept with the post's id after it went out, so a post held back by review can be restored. */
    public synchronized void saveDraft(TimelineDraft draft) {
        // Kept even before the post succeeds, so send()'s success callback can attach the id to
        // it.
        this.draft = draft;
        // The screen writes its draft on a background thread; one written after the post went out is kept with the post's id and dropped from the screen.
        if (publishDone) {
            // A null draft only clears the stored screen draft; nothing goes to
            // WindControlDraftStore.
            if (draft != null && publishedBean != null) {
                draft.timelineId = publishedBean.getTimelineId();
                WindControlDraftStore.getInstance().saveDraft(draft);
            }
            UserPreferences.getInstance().remove("timeline_draft" + UserManager.getInstance().getUid());
        }
    }

    public void trackPageEnter(int timelineType, String topicId, String classifyId, String communityId, String tabId) {
        // Null ids are stored as null values, which HashMap allows.
        java.util.Map<String, String> ext = new java.util.HashMap<>();
        ext.put("timelineType", String.valueOf(timelineType));
        ext.put("topicId", topicId);
        ext.put("classifyId", classifyId);
        ext.put("communityId", communityId);
        ext.put("tabId", tabId);
        Tracker.trackEventLegacy("timeline_publish_enter", ext);
    }

    public void initLoad() {
        // Added to the disposables, so the pre-check is dropped if the screen ends first; only a
        // success updates preBean.
        addDisposable(TimelineRepository.prePublish(new CreateTimelinePreRequestModel())
                .subscribeWith(new ResultSubscriber<CreateTimelinePreBean>() {
                    @Override
                    protected void onSuccesses(CreateTimelinePreBean bean) {
                        super.onSuccesses(bean);
                        preBean.setValue(bean);
                    }
                }));
    }

    public void submitTimeline(String content, Activity activity, String previousPageName) {
        CreateTimelineRequest request = new CreateTimelineRequest(content);
        request.setSourcePage(previousPageName);
        // Replaces any earlier retry callback. A retry reruns the whole method with the same
        // arguments, so media is uploaded again from the start.
        PublishManager.getInstance().setRetryCallback(() -> submitTimeline(content, activity, previousPageName));
        PublishManager.getInstance().onUploadStart(new TimelineUploadProgressPanelModel(), pageSource);
        send(request);
    }

    public void submitImages(String content, Activity activity, List<AlbumItem> items, String previousPageName) {
        PublishManager.getInstance().setRetryCallback(() -> submitImages(content, activity, items, previousPageName));
        TimelineUploadProgressPanelModel model = new TimelineUploadProgressPanelModel();
        List<Uri> uris = new ArrayList<>();
        for (AlbumItem item : items) {
            // A cropped image is uploaded in place of the original when the crop exists.
            uris.add(item.cropUri != null ? item.cropUri : item.uri);
        }
        // The first picked image becomes the panel's picture; with no items it stays null.
        model.imageUri = uris.isEmpty() ? null : uris.get(0);
        PublishManager.getInstance().onUploadStart(model, pageSource);
        List<UploadImageModel> images = new ArrayList<>();
        FileUploader.uploadUris("bxContent", uris)
                .subscribe(result -> {
                    // Progress counts finished files, not bytes: after 2 of 4 images it reports
                    // 2/4 = 0.5. Results still uploading are ignored here.
                    if (result.isSuccess) {
                        UploadImageModel image = new UploadImageModel();
                        image.imageUrl = result.fileKey;
                        image.imgWidth = String.valueOf(result.width);
                        image.imgHeight = String.valueOf(result.height);
                        images.add(image);
                        PublishManager.getInstance().onUploadProgress((float) images.size() / uris.size());
                    } else if (!result.isUploading) {
                        PublishManager.getInstance().onPublishFailure();
                    }
                }, e -> PublishManager.getInstance().onPublishFailure(), () -> {
                    // The post goes out only if every file succeeded. With 3 images and one
                    // failure, 2 != 3, so nothing is sent and the failure was already reported.
                    if (images.size() == uris.size()) {
                        CreateTimelineRequest request = new CreateTimelineRequest(content);
                        request.setSourcePage(previousPageName);
                        request.setImageItemList(images);
                        send(request);
                    }
                });
    }

    public void submitVideo(String content, Activity activity, double generateGifStartSecond, Uri uri, long duration,
                            String previousPageName) {
        PublishManager.getInstance().setRetryCallback(
                () -> submitVideo(content, activity, generateGifStartSecond, uri, duration, previousPageName));
        PublishManager.getInstance().onUploadStart(new TimelineUploadProgressPanelModel(), pageSource);
        // A single file is uploaded; its success result sends the post at once, and results still
        // uploading update the panel with their percent.
        FileUploader.uploadUris("bxContent", Collections.singletonList(uri))
                .subscribe(result -> {
                    if (result.isSuccess) {
                        CreateTimelineRequest request = new CreateTimelineRequest(content);
                        request.setSourcePage(previousPageName);
                        request.setVideoUrl(result.fileKey);
                        // Milliseconds become whole seconds, truncated: 15900 ms gives 15.
                        request.setVideoLength((int) (duration / 1000));
                        request.setPersistentId(result.persistentId);
                        request.setGenerateGifStartSecond(generateGifStartSecond);
                        send(request);
                    } else if (!result.isUploading) {
                        PublishManager.getInstance().onPublishFailure();
                    } else {
                        PublishManager.getInstance().onUploadProgress((float) result.percent);
                    }
                }, e -> PublishManager.getInstance().onPublishFailure());
    }

    private void send(CreateTimelineRequest request) {
        // Mentions and visibility are read at send time, so setter calls made after a submit but
        // before its upload ends still reach the post.
        request.setAiteInfos(aiteInfos);
        request.setVisibilityType(visibilityType);
        request.setInvisibleUids(invisibleUids);
        // This subscription is not added to the disposables, so it outlives the screen.
        TimelineRepository.publishTimeline(request).subscribeWith(new ResultSubscriber<TimelineBean>(true) {
            @Override
            protected void onSuccesses(TimelineBean bean) {
                super.onSuccesses(bean);
                // The same lock as saveDraft: a draft written before this point gets the id here,
                // one written after gets it in saveDraft.
                synchronized (PublishViewModel.this) {
                    publishDone = true;
                    publishedBean = bean;
                    if (draft != null && bean != null) {
                        draft.timelineId = bean.getTimelineId();
                        WindControlDraftStore.getInstance().saveDraft(draft);
                    }
                    // The post is out, so the screen opens empty next time.
                    UserPreferences.getInstance().remove("timeline_draft" + UserManager.getInstance().getUid());
                }
                // Called outside the lock, after the state and the stored draft are settled.
                PublishManager.getInstance().onPublishSuccess(bean);
            }

            @Override
            protected void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A server-side refusal shows its message before the panel is told.
                showToast(msg);
                PublishManager.getInstance().onPublishFailure();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A transport or parsing error reports failure without a toast.
                PublishManager.getInstance().onPublishFailure();
            }
        });
    }
}
