/*
 * Keeps comment drafts as one JSON string in the cache, under the key built from
 * "comment_draft_key". Each operation first reads that string through an asynchronous
 * CacheCallback. It then parses the string into a CommentDraftStack on BackgroundExecutor. Save
 * and delete write the changed stack back as JSON. getDraft wraps the same read in an Observable
 * that looks up a draft by its timelineId and replyId pair.
 */
package com.bx.basetimeline.draft.comment;

import android.text.TextUtils;
import android.util.Log;

import com.velvatra.android.amumu.cache2.CacheCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Iterator;

import util.BackgroundExecutor;

import app.device.info.JsonUtils;

import cache.CacheHelper;

import log.Logger;

/**
 * 评论草稿管理类，用来存储评论草稿
 * <p>
 * 缓存的动态评论草稿，最多只能缓存3条草稿
 */
public class CommentDraftManager {
    /**
     * volatile lets the double-checked locking in getInstance publish only a fully constructed
     * manager.
     */
    private static volatile CommentDraftManager instance;

    private CommentDraftManager() {
    }

    public static CommentDraftManager getInstance() {
        if (instance == null)
            synchronized (CommentDraftManager.class) {
                if (instance == null) {
                    instance = new CommentDraftManager();
                }
            }
        return instance;
    }

    /**
     * 保存草稿
     */
    public void saveDraft(final CommentDraft draft) {
        //将数据取出放入草稿箱。
        CacheHelper.getCache().get(CacheHelper.buildKey("comment_draft_key"), new CacheCallback<String>() {
            @Override
            public void onResult(String result) {
                super.onResult(result);
                //使用后台线程执行
                BackgroundExecutor.getInstance().execute(() -> {
                    CommentDraftStack draftStack;
                    try {
                        // A missing or empty cached string starts a fresh stack, so the first save
                        // works with no prior data.
                        if (TextUtils.isEmpty(result)) {
                            draftStack = new CommentDraftStack();
                        } else {
                            draftStack = JsonUtils.fromJson(result, CommentDraftStack.class);
                        }
                        // addStack drops any draft with the same timelineId and replyId, and drops
                        // the oldest when three remain, so a stack read with three or fewer drafts
                        // is written back with at most three.
                        draftStack.addStack(draft);
                        String json = JsonUtils.toJson(draftStack);
                        CacheHelper.getCache().put(CacheHelper.buildKey("comment_draft_key"), json);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e("异常- 保存一条数据：" + Log.getStackTraceString(e));
                    }
                });
            }
        });

    }

    /**
     * 用于删除一条数据
     */
    public void deleteDraft(final String timelineId, final String replyId) {
        CacheHelper.getCache().get(CacheHelper.buildKey("comment_draft_key"), new CacheCallback<String>() {
            @Override
            public void onResult(String result) {
                super.onResult(result);
                // With nothing cached there is nothing to delete, so no background task is
                // started.
                if (!TextUtils.isEmpty(result)) {
                    BackgroundExecutor.getInstance().execute(() -> removeDraft(result, replyId, timelineId));
                }
            }
        });
    }

    /**
     * The parameter order here is replyId before timelineId, the reverse of deleteDraft. Only the
     * first match is removed, and the cache is rewritten only then; with no match the stored
     * string stays untouched.
     */
    private static void removeDraft(String result, String replyId, String timelineId) {
        try {
            CommentDraftStack draftStack = JsonUtils.fromJson(result, CommentDraftStack.class);
            Iterator<CommentDraft> it = draftStack.draftStack.iterator();
            while (it.hasNext()) {
                CommentDraft commentDraft = it.next();
                if (
                        TextUtils.equals(commentDraft.replyId, replyId)
                                && TextUtils.equals(commentDraft.timelineId, timelineId)) {
                    it.remove();
                    String json = JsonUtils.toJson(draftStack);
                    CacheHelper.getCache().put(CacheHelper.buildKey("comment_draft_key"), json);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("异常- 删除一条数据：" + Log.getStackTraceString(e));
        }
    }

    /**
     * 用于获取数据
     */
    public Observable<CommentDraft> getDraft(final String timelineId, final String replyId) {
        // A missing cache and a missing match both end in Exception("没有数据") being passed to
        // emitter.onError.
        return Observable.create(new ObservableOnSubscribe<CommentDraft>() {
            // Each subscription reads the cache afresh. A match is delivered by onNext alone, with
            // no onComplete following it.
            @Override
            public void subscribe(final ObservableEmitter<CommentDraft> emitter) {
                CacheHelper.getCache().get(CacheHelper.buildKey("comment_draft_key"), new CacheCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        super.onResult(result);
                        if (TextUtils.isEmpty(result)) {
                            emitter.onError(new Exception("没有数据"));
                        } else {
                            BackgroundExecutor.getInstance().execute(() -> emitDraft(result, replyId, timelineId, emitter));
                        }
                    }
                });
            }
        });
    }

    /**
     * The iterator walks the Stack from index 0, oldest first. Because addStack keeps each pair
     * unique, the first match is the only one.
     */
    private static void emitDraft(String result, String replyId, String timelineId, ObservableEmitter<CommentDraft> emitter) {
        try {
            CommentDraftStack draftStack = JsonUtils.fromJson(result, CommentDraftStack.class);
            Iterator<CommentDraft> it = draftStack.draftStack.iterator();
            while (it.hasNext()) {
                CommentDraft commentDraft = it.next();
                if (
                        TextUtils.equals(commentDraft.replyId, replyId)
                                && TextUtils.equals(commentDraft.timelineId, timelineId)) {
                    emitter.onNext(commentDraft);
                    return;
                }
            }
            emitter.onError(new Exception("没有数据"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("异常- 评论草稿的数据：" + Log.getStackTraceString(e));
            // A parse failure reaches subscribers as the original exception, not the "没有数据" one.
            emitter.onError(e);
        }
    }
}
