/*
 * Holds the single, process-wide state of one post upload and broadcasts each change to registered
 * PublishProgressListener objects. Upload code drives it through onUploadStart, then repeated
 * onUploadProgress calls, then onPublishSuccess or onPublishFailure, and each of these ends in
 * updateStatus, which stores the status and notifies each listener. The stored model and page
 * source let a panel set up mid-upload restore its view. A success schedules reset, which returns
 * the status to DEFAULT and clears the model, retry callback and page source.
 */
package com.bx.basetimeline.publish.v2;

import com.bx.basetimeline.publish.PublishResultTipManager;
import com.bx.basetimeline.publish.PublishStatus;
import com.bx.basetimeline.repository.model.TimelineBean;
import com.bx.basetimeline.utils.MainThreadUtils;
import com.bx.soraka.trace.core.AppMethodBeat;
import app.toast.LuxToast;

import java.util.HashSet;
import java.util.Set;

/**
 * 用户动态发布状态
 */
public class PublishManager {

    private TimelineUploadProgressPanelModel progressModel;

    /**
     * Source of the page that started the current upload; panels compare their own source with it,
     * and reset sets it to an empty string rather than null.
     */
    private String pageSource;

    /**
     * Null until the first updateStatus call, so before then isUploading and isFailure return
     * false and checkCanPublish returns true.
     */
    private PublishStatus status;

    /**
     * Cleared by updateStatus on DEFAULT or SUCCESS but kept through FAILURE, so retry can still
     * resend after a failure.
     */
    private PublishRetryCallback retryCallback;

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the order in which
     * listeners are notified is unspecified.
     */
    private final Set<PublishProgressListener> listeners;

    private PublishManager() {
        AppMethodBeat.i(114570);
        this.listeners = new HashSet<>();
        AppMethodBeat.o(114570);
    }

    /**
     * The holder class is initialized by the JVM on first access, so the instance is created
     * lazily and once.
     */
    public static PublishManager getInstance() {
        AppMethodBeat.i(114576);

        PublishManager manager = PublishManager.InstanceHolder.INSTANCE;
        AppMethodBeat.o(114576);
        return manager;
    }

    /**
     * The page source is cleared after the DEFAULT broadcast, so listeners handling DEFAULT still
     * compare against the old source and the originating page's panel matches and hides itself.
     */
    public void reset() {
        AppMethodBeat.i(114582);
        setRetryCallback(null);
        setProgressModel(null);
        updateStatus(PublishStatus.DEFAULT, null);
        setPageSource("");
        AppMethodBeat.o(114582);
    }

    public void addListener(PublishProgressListener listener) {
        AppMethodBeat.i(114586);
        this.listeners.add(listener);
        AppMethodBeat.o(114586);
    }

    public void removeListener(PublishProgressListener listener) {
        AppMethodBeat.i(114591);
        this.listeners.remove(listener);
        AppMethodBeat.o(114591);
    }

    public void setRetryCallback(PublishRetryCallback retryCallback) {
        this.retryCallback = retryCallback;
    }

    /**
     * Does nothing when no callback is set, for example after a success or reset has cleared it.
     */
    public void retry() {
        AppMethodBeat.i(114599);
        PublishRetryCallback callback = retryCallback;
        if (callback != null) {
            callback.retry();
        }
        AppMethodBeat.o(114599);
    }

    /**
     * Source and model are stored before listeners are notified, so their source checks during
     * onModelUpdated and the UPLOADING broadcast compare against the new upload.
     */
    public void onUploadStart(TimelineUploadProgressPanelModel model, String pageSource) {
        AppMethodBeat.i(114604);
        setPageSource(pageSource);
        setProgressModel(model);
        for (PublishProgressListener listener : listeners) {
            // The model is stored here as well, so a panel created later can read it through
            // getProgressModel.
            listener.onModelUpdated(model);
        }
        updateStatus(PublishStatus.UPLOADING, null);
        AppMethodBeat.o(114604);
    }

    public void onPublishSuccess(TimelineBean timelineBean) {
        AppMethodBeat.i(114612);
        updateStatus(PublishStatus.SUCCESS, timelineBean);
        // The result tip ends the publishing state and offers the new post's detail.
        PublishResultTipManager.getInstance().showPublishResult(timelineBean);

        // Runs 2100 ms later, just after the panel's own 2000 ms resetPanel, and brings the status
        // back to DEFAULT.
        MainThreadUtils.runOnMainThreadDelayed(this::reset, 2100L);
        AppMethodBeat.o(114612);
    }

    public void onPublishFailure() {
        AppMethodBeat.i(114617);
        updateStatus(PublishStatus.FAILURE, null);
        // The failure tip ends the publishing state; its action sends the post again.
        PublishResultTipManager.getInstance().showTip(v -> retry());

        AppMethodBeat.o(114617);
    }

    /**
     * Progress is passed through unchanged; the panel treats it as a 0..1 fraction. UPLOADING is
     * broadcast again on every tick.
     */
    public void onUploadProgress(float progress) {
        AppMethodBeat.i(114620);
        for (PublishProgressListener listener : listeners) {
            listener.onUploadProgress(progress);
        }
        updateStatus(PublishStatus.UPLOADING, null);
        AppMethodBeat.o(114620);
    }

    public void updateStatus(PublishStatus newStatus, TimelineBean timelineBean) {
        AppMethodBeat.i(114629);
        // Stored before notifying, so a listener that calls getStatus sees the new value.
        this.status = newStatus;
        if (newStatus == PublishStatus.DEFAULT || newStatus == PublishStatus.SUCCESS) {
            setRetryCallback(null);
        }
        for (PublishProgressListener listener : listeners) {
            listener.onStatusChanged(newStatus, timelineBean);
        }
        AppMethodBeat.o(114629);
    }

    public PublishStatus getStatus() {
        return status;
    }

    public boolean checkCanPublish() {
        AppMethodBeat.i(114642);
        // Only UPLOADING blocks a new publish; FAILURE, SUCCESS, DEFAULT and null allow it, and a
        // blocked call also shows a toast.
        boolean canPublish = getStatus() != PublishStatus.UPLOADING;
        if (!canPublish) {
            LuxToast.showIconFontDefault("\u52a8\u6001\u53d1\u5e03\u4e2d\uff0c\u8bf7\u7a0d\u540e");
        }
        AppMethodBeat.o(114642);
        return canPublish;
    }

    public boolean isFailure() {
        AppMethodBeat.i(114647);
        boolean canPublish = getStatus() == PublishStatus.FAILURE;
        AppMethodBeat.o(114647);
        return canPublish;
    }

    public void setProgressModel(TimelineUploadProgressPanelModel progressModel) {
        this.progressModel = progressModel;
    }

    public TimelineUploadProgressPanelModel getProgressModel() {
        return progressModel;
    }

    public boolean isUploading() {
        AppMethodBeat.i(114655);
        boolean isUploading = getStatus() == PublishStatus.UPLOADING;
        AppMethodBeat.o(114655);
        return isUploading;
    }

    /**
     * 获取当前全局上传记录来源
     * @return 页面source常量
     */
    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    private static class InstanceHolder {
        private static final PublishManager INSTANCE;

        static {
            AppMethodBeat.i(114529);
            INSTANCE = new PublishManager();
            AppMethodBeat.o(114529);
        }
    }
}
