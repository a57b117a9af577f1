/*
 * Feeds patch descriptions into the download queue from two sources: requestPatch pulls one from
 * the server, and dispatchPatch takes a PatchApiInfo supplied by its caller. Both end in
 * sendPatchEvent, which wraps the info in a PatchInstallOperation and enqueues a PatchTask on
 * PatchDownloader. Only the dispatchPatch path runs isPatchInvalid first; pulled info is enqueued
 * as received. Fetch errors and failed checks are posted to ReportDispatcher with report type 3
 * and step tag AvengerNetManager.
 */
package com.velvatra.avenger.loader.net;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.functions.Consumer;

import download.PatchDownloader;

import app.patch.loader.PatchInstallOperation;
import app.patch.loader.PatchTask;

import report.ReportDispatcher;
import report.ReportEntity;

public class PatchNetManager {

    /**
     * 从服务器上拉取补丁包信息并提交处理
     *
     * @param context {@link Context}
     */
    public void requestPatch(final Context context) {
        AppMethodBeat.i(117152);
        PatchApiRequests
                .pullPatchInfo(PatchRequestInfo.newInstance())
                .subscribe((Consumer<PatchApiInfo>) patchApiInfo -> onPatchFetched(context, patchApiInfo),
                        (Consumer<Throwable>) e -> logFetchError(e));
        AppMethodBeat.o(117152);
    }

    private void onPatchFetched(Context context, PatchApiInfo patchApiInfo) throws Exception {
        AppMethodBeat.i(117185);
        // Pulled info passes true as the foreground flag, while dispatchPatch passes false.
        sendPatchEvent(context, patchApiInfo, true);
        AppMethodBeat.o(117185);
    }

    private static void logFetchError(Throwable e) throws Exception {
        AppMethodBeat.i(117180);
        ReportDispatcher.getInstance().postReport(new ReportEntity.ReportEntityBuilder()
                .setReportType(3)
                .setStepTag("AvengerNetManager")
                .setContent("拉取接口失败 " + e.toString()).build());
        AppMethodBeat.o(117180);
    }

    /**
     * 校验收到的补丁信息，通过后提交处理
     *
     * @param patchApiInfo {@link PatchApiInfo}
     */
    public void dispatchPatch(Context context, PatchApiInfo patchApiInfo) {
        AppMethodBeat.i(117158);
        if (isPatchInvalid(patchApiInfo)) {
            ReportDispatcher.getInstance().postReport(new ReportEntity.ReportEntityBuilder()
                    .setReportType(3)
                    .setStepTag("AvengerNetManager")
                    .setContent("消息更新patch包校验信息不通过 " + patchApiInfo.toString()).build());
            AppMethodBeat.o(117158);
            return;
        }

        sendPatchEvent(context, patchApiInfo, false);
        AppMethodBeat.o(117158);
    }

    /**
     * The flag is passed straight to PatchInstallOperation.create; this class never reads it.
     */
    private void sendPatchEvent(Context context, PatchApiInfo patchApiInfo, boolean currentInAppForeGround) {
        AppMethodBeat.i(117161);
        PatchDownloader.getInstance().enqueue(new PatchTask(context, PatchInstallOperation.create(patchApiInfo, currentInAppForeGround)));
        AppMethodBeat.o(117161);
    }

    /**
     * 检查补丁包的信息是否有效
     *
     * @param patchApiInfo {@link PatchApiInfo}
     * @return true 无效
     */
    private boolean isPatchInvalid(PatchApiInfo patchApiInfo) {
        AppMethodBeat.i(117166);
        if (patchApiInfo == null) {
            AppMethodBeat.o(117166);
            return true;
        }

        // Local values the incoming info is checked against: the appId comes from a fresh
        // PatchRequestInfo, channel and version name from EnvironmentService.
        String channel = EnvironmentService.getInstance().getChannel();
        String appId = String.valueOf(PatchRequestInfo.newInstance().appId);
        String appVer = EnvironmentService.getInstance().getVersionName();

        // 判断应用、版本和平台
        boolean invalid = !TextUtils.equals(appId, patchApiInfo.appId)
                || !TextUtils.equals(appVer, patchApiInfo.appVer)
                || !PatchRequestInfo.PLATFORM.equalsIgnoreCase(patchApiInfo.platform);
        // 下发了渠道列表时，还需按渠道判断
        if (patchApiInfo.channel != null && !patchApiInfo.channel.isEmpty()) {
            // Example: a channel list of ["a","b"] with local channel "c" gives invalid; an absent
            // or empty list skips this check entirely.
            invalid = invalid || !patchApiInfo.channel.contains(channel);
        }
        AppMethodBeat.o(117166);
        return invalid;
    }

    /**
     * 单例模式
     */
    private static class PatchNetManagerHolder {
        /**
         * Created once, when the holder class is first initialized on the first getInstance call.
         */
        private static final PatchNetManager instance;

        static {
            AppMethodBeat.i(117088);
            instance = new PatchNetManager();
            AppMethodBeat.o(117088);
        }
    }

    private PatchNetManager() {
    }

    public static PatchNetManager getInstance() {
        AppMethodBeat.i(117173);
        PatchNetManager patchNetManager = PatchNetManagerHolder.instance;
        AppMethodBeat.o(117173);
        return patchNetManager;
    }
}
