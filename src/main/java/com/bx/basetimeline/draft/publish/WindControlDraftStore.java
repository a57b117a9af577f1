/*
 * Saves timeline drafts into, and reads them back from, a per-user JSON record in the shared cache
 * keyed by "wind_control_draft_key" plus the current uid. saveDraft reads the record, parses it
 * into a WindControlDraft or starts a new one, pushes the draft and writes the JSON back. The
 * parse and write run on BackgroundExecutor from inside the cache callback. readDraft wraps the
 * same lookup in an Observable that emits the stored draft whose timelineId matches, or an error.
 * One process-wide instance is reached through getInstance.
 */
package com.bx.basetimeline.draft.publish;

import android.text.TextUtils;
import android.util.Log;

import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.android.amumu.cache2.CacheCallback;

import user.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.device.info.JsonUtils;
import log.Logger;
import util.BackgroundExecutor;

/**
 * @Description: 风控草稿
 */
public class WindControlDraftStore {

    private volatile static WindControlDraftStore instance;

    private WindControlDraftStore() {}

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock let
     * concurrent first callers end up with a single instance.
     */
    public static WindControlDraftStore getInstance() {
        if (instance == null) {
            synchronized (WindControlDraftStore.class) {
                if (instance == null) {
                    instance = new WindControlDraftStore();
                }
            }
        }
        return instance;
    }

    public void saveDraft(TimelineDraft draft) {
        // The key includes the uid read at call time, so each user's drafts live in a separate
        // record.
        CacheManager.getInstance().getCache(0, "BxBase").get("wind_control_draft_key" + UserManager.getInstance().getUid(), new CacheCallback<Object>() {
            @Override
            public void onResult(Object object) {
                saveDraftJson((String) object);
            }
            public void saveDraftJson(String text) {
                super.onResult(text);
                BackgroundExecutor.getInstance().execute(() -> {
                    appendDraft(text, draft);
                });
            }

            private void appendDraft(String json, TimelineDraft draft) {
                try {
                    WindControlDraft windControlDraft;
                    // A missing or empty record, including null, starts a fresh WindControlDraft
                    // instead of being parsed.
                    if (TextUtils.isEmpty(json)) {
                        windControlDraft = new WindControlDraft();
                    } else {
                        windControlDraft = JsonUtils.fromJson(json, WindControlDraft.class);
                    }
                    windControlDraft.addStack(draft);
                    CacheManager.getInstance().getCache(0, "BxBase").put("wind_control_draft_key" + UserManager.getInstance().getUid(), JsonUtils.toJson(windControlDraft));
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("风控草稿 saveDraft: " + Log.getStackTraceString(e));
                }
            }
        });
    }

    public Observable<TimelineDraft> readDraft(String timelineId) {
        return Observable.create(new ObservableOnSubscribe<TimelineDraft>() {
            @Override
            public void subscribe(ObservableEmitter<TimelineDraft> emitter) {
                // Nothing is read until someone subscribes, and the uid is taken at subscribe time
                // rather than when readDraft is called.
                CacheManager.getInstance().getCache(0, "BxBase").get("wind_control_draft_key" + UserManager.getInstance().getUid(), new CacheCallback<Object>() {
                    @Override
                    public void onResult(Object object) {
                        findDraft((String) object);
                    }

                    public void findDraft(String text) {
                        super.onResult(text);
                        // The substring check is a cheap pre-filter on the raw JSON: a miss ends
                        // in an error without parsing, while a hit still needs the exact equals
                        // match below.
                        if (!TextUtils.isEmpty(text) && text.contains(timelineId)) {
                            BackgroundExecutor.getInstance().execute(() -> {
                                searchDraft(text, timelineId, emitter);
                            });
                        } else {
                            emitter.onError(new Exception("风控数据被删除"));
                        }
                    }

                    private void searchDraft(String json, String timelineId, ObservableEmitter<TimelineDraft> emitter) {
                        try {
                            WindControlDraft draft = JsonUtils.fromJson(json, WindControlDraft.class);
                            // Stack iterates from the bottom, so if several drafts share this
                            // timelineId, the oldest one is emitted.
                            for (TimelineDraft d : draft.draftStack) {
                                if (d.timelineId.equals(timelineId)) {
                                    emitter.onNext(d);
                                    emitter.onComplete();
                                    return;
                                }
                            }
                            emitter.onError(new Exception("风控数据被删除"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.e("风控草稿 readDraft : " + Log.getStackTraceString(e));
                            emitter.onError(e);
                        }
                    }
                });
            }
        });
    }
}
