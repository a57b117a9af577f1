/*
 * Runs the comment actions of one timeline through the repository. Each subscription is registered
 * through the base model's addDisposable. Results land in LiveData fields that the screens
 * observe. A sent reply sets a success flag and then passes the reply itself. A delete sets a
 * flag, and a refused praise posts the reply id back. The emoji list is built once in the
 * constructor from the fixed code-point array.
 */
package com.bx.timelinedetail;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bx.basetimeline.repository.model.MentionFriendItemVO;
import com.bx.basetimeline.repository.model.ReplyImageItem;
import com.bx.basetimeline.repository.model.SubReplies;
import com.bx.timeline.repository.model.BxTimeLineEmotionBean;
import com.elralix.net.lift.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel.DisposableViewModel;
import comment.TimelineRepository;

/**
 * Comments of one timeline, shared by the detail screen, the reply list and the reply dialog:
 * sends a reply, deletes one, praises one and holds the emoji row of the reply box.
 */
public class CommentViewModel extends DisposableViewModel {

    /** Emoji of the reply box as decimal code points, the form the emoji cells and the recent-emoji cache use. */
    private static final String[] EMOTIONS = {"128514", "128525", "128077", "10084", "128557", "128522", "128561", "128591"};

    /**
     * True on success; false on a server failure or a transport error. It is set with setValue, so
     * results must arrive on the main thread.
     */
    private final MutableLiveData<Boolean> sendResult = new MutableLiveData<>();
    private final MutableLiveData<SubReplies> newReply = new MutableLiveData<>();
    private final MutableLiveData<Boolean> deleteResult = new MutableLiveData<>();
    private final MutableLiveData<String> cancelPraise = new MutableLiveData<>();
    private final MutableLiveData<TimelineDetailData> detailData = new MutableLiveData<>();
    /**
     * One bean per entry of EMOTIONS, in the same order.
     */
    private final List<BxTimeLineEmotionBean> emotions = new ArrayList<>();

    public CommentViewModel(@NonNull Application application) {
        super(application);
        for (String unicode : EMOTIONS) {
            emotions.add(new BxTimeLineEmotionBean(unicode));
        }
    }

    public MutableLiveData<Boolean> getSendResult() {
        return sendResult;
    }

    /**
     * Sets the flag outside the request path; observers see it as they would a request result.
     */
    public void setSendResult(boolean result) {
        sendResult.setValue(result);
    }

    public MutableLiveData<TimelineDetailData> getDetailData() {
        return detailData;
    }

    public List<BxTimeLineEmotionBean> getEmotions() {
        return emotions;
    }

    /** The reply just sent, for the list to show on top. */
    public MutableLiveData<SubReplies> newReplyData() {
        return newReply;
    }

    public MutableLiveData<Boolean> deleteResultData() {
        return deleteResult;
    }

    /** Id of a reply whose praise the server refused, so the list turns it back. */
    public MutableLiveData<String> cancelPraiseData() {
        return cancelPraise;
    }

    public void postReply(String firstLvReplyId, String content, String timelineId, String replyId, Activity activity,
                          List<MentionFriendItemVO> mentions, List<ReplyImageItem> images) {
        // The repository takes timelineId before replyId and content after both, an order unlike
        // this method's parameters.
        addDisposable(TimelineRepository.addReply(firstLvReplyId, timelineId, replyId, content, mentions, images)
                .subscribeWith(new ResultSubscriber<SubReplies>(true) {
                    @Override
                    protected void onSuccesses(SubReplies reply) {
                        super.onSuccesses(reply);
                        // The flag is set before newReply, so observers of the flag run before the
                        // list receives the reply.
                        sendResult.setValue(true);
                        newReply.setValue(reply);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // A failure and an error both report false; newReply keeps its last value.
                        sendResult.setValue(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        sendResult.setValue(false);
                    }
                }));
    }

    public void deleteReply(Activity activity, String timelineId, String replyId) {
        addDisposable(TimelineRepository.deleteReply(timelineId, replyId)
                .subscribeWith(new ResultSubscriber<Boolean>(true) {
                    @Override
                    protected void onSuccesses(Boolean deleted) {
                        super.onSuccesses(deleted);
                        // A null body counts as not deleted. Failures and errors post nothing to
                        // deleteResult.
                        deleteResult.setValue(deleted != null && deleted);
                    }
                }));
    }

    public void praiseReply(String replyId, boolean praise) {
        // This subscriber is built without the true flag that the other requests pass.
        addDisposable(TimelineRepository.praiseReply(replyId, praise)
                .subscribeWith(new ResultSubscriber<Boolean>() {
                    @Override
                    protected void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        // Only a refused praise is posted back; a refused un-praise posts nothing.
                        if (praise) {
                            cancelPraise.setValue(replyId);
                        }
                    }
                }));
    }
}
