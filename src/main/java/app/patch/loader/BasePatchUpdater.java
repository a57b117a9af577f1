/*
 * Compares the server's patch list from getPatchMetas with the local records in
 * AbstractPatchLoader.patchInfos and returns a map from component name to PatchLoadInfo that says
 * what to change. Entries for another ABI or with path-like names are dropped. A known component
 * whose server entry has no version becomes an uninstall entry, while a new or changed version
 * with both URL and MD5 is queued for download. Queued entries are fetched through PatchDownloader
 * into the temp dir, and the calling thread blocks on a latch until every callback has fired; only
 * downloads whose MD5 matches become install entries carrying their temp file path.
 */
package app.patch.loader;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.avenger.loader.AvengerService;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo.PatchMetaEntity;
import report.ReportDispatcher;
import report.ReportEntity.ReportEntityBuilder;
import download.DownloadCallback;
import download.PatchDownloader;
import app.patch.util.PatchFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 更新补丁的Provider，提供更新补丁的力量
 */
public abstract class BasePatchUpdater implements PatchMetaSource {

    /**
     * 比对服务端与本地补丁，下载并校验需要更新的补丁包
     *
     * @return 可以使用的补丁包
     */
    @Override
    public Map<String, PatchLoadInfo> loadPatchInfos(final Context context) {
        // Report type 3 sets bits 1 and 2, which the logcat and Logan sinks accept, so this
        // snapshot of the server and local lists is logged but neither uploaded nor toasted.
        ReportDispatcher.getInstance()
                .postReport(new ReportEntityBuilder().setReportType(3).setStepTag("UpdatePatchMachine").setContent("准备要更新patch包 " + String.valueOf(getPatchMetas()) + " \n\n 本地patch包 " + AbstractPatchLoader.patchInfos.toString()).build());

        // A null or empty server list yields an empty map, so nothing is installed or uninstalled
        // and no download starts.
        if (getPatchMetas() == null || getPatchMetas().isEmpty()) return new HashMap<>();
        List<PatchMetaEntity> downloads = new ArrayList<>();
        // Filled both in this loop (uninstalls) and from the download callbacks (installs); it is
        // keyed by component, so a later entry with the same component replaces an earlier one.
        final Map<String, PatchLoadInfo> patchMap = new HashMap<>();
        for (final PatchMetaEntity entity : getPatchMetas()) {
            // 过滤ABI
            if (!isAbiMatch(entity.component)) continue;
            // The component is later passed to getPatchJarFile and getPatchItemDir as a file name,
            // so names with separators, '.' or '..' are skipped here.
            if (!isPlainFileName(entity.component)) continue;
            // 本地已经拥有
            if (AbstractPatchLoader.patchInfos.containsKey(entity.component)) {
                PatchLoadInfo info = AbstractPatchLoader.patchInfos.get(entity.component);
                // 本地有服务端没有，卸载
                if (isVersionMissing(entity) && info != null) {
                    PatchLoadInfo patch = buildLoadInfo(entity, true, null, info.classIndexSet);
                    patchMap.put(entity.component, patch);
                    continue;
                }
                // 服务端有新补丁
                if (info != null && !TextUtils.equals(entity.patchVer, info.version) && isDownloadable(entity)) {
                    // Queued only when the server version differs from the local one and both URL
                    // and MD5 are present; an equal version needs no work.
                    downloads.add(entity);
                }
                // A locally known component never falls through to the install branch, even when
                // nothing was queued for it.
                continue;
            }
            // 本地没有补丁，服务端下发补丁包，安装
            if (!isVersionMissing(entity) && isDownloadable(entity)) {
                // A component that is unknown locally and has no server version is ignored,
                // because there is nothing to uninstall.
                downloads.add(entity);
            }
        }
        // 下载新补丁，待安装

        final CountDownLatch latch = new CountDownLatch(downloads.size());
        // The latch holds one count per queued download, and each callback counts down once on
        // either path; with no downloads the count is 0 and await returns at once.
        for (final PatchMetaEntity entity : downloads) {
            PatchDownloader.getInstance().download(new DownloadCallback() {
                @Override
                public String getUrl() {
                    return entity.patchUrl;
                }

                @Override
                public String getTargetPath() {
                    // Every download targets the same temp directory from
                    // AbstractPatchLoader.getTempDir.
                    return AbstractPatchLoader.getTempDir(context).getAbsolutePath();
                }

                @Override
                public String getComponent() {
                    return entity.component;
                }

                @Override
                public void onSuccess(String resultFilePath) {
                    super.onSuccess(resultFilePath);
                    // Compared case-insensitively with the server MD5; an empty local hash always
                    // counts as a mismatch, and a mismatched file is left out of the result.
                    String localMd5 = PatchFileUtils.getFileMd5(resultFilePath);
                    if (!TextUtils.isEmpty(localMd5) && localMd5.equalsIgnoreCase(entity.patchMd5)) {
                        PatchLoadInfo patch = buildLoadInfo(entity, false, resultFilePath, null);
                        patchMap.put(entity.component, patch);
                    } else {
                        // Type 7 is bits 1, 2 and 4, so the failure reaches the logcat, Logan and
                        // upload sinks but not the toast sink, which needs bit 8.
                        ReportDispatcher.getInstance()
                                .postReport(new ReportEntityBuilder().setReportType(7).setStepTag("UpdatePatchMachine").setPatchRequestInfo(PatchRequestInfo.newInstance(entity.component, entity.patchVer, isVersionMissing(entity) == false, getSourceTag(), false, "文件MD5校验失败 " + String.valueOf(entity) + " 本地文件MD5 == " + localMd5)).build());
                    }
                    // Counting down after the map write means the waiting thread sees this entry
                    // once await returns.
                    latch.countDown();
                }

                @Override
                public void onFailure(Exception e) {
                    super.onFailure(e);
                    // Also counted down on failure, so one failed download does not keep the
                    // caller waiting.
                    latch.countDown();
                    ReportDispatcher.getInstance()
                            .postReport(new ReportEntityBuilder().setReportType(7).setStepTag("UpdatePatchMachine").setPatchRequestInfo(PatchRequestInfo.newInstance(entity.component, entity.patchVer, isVersionMissing(entity) == false, getSourceTag(), false, "文件下载失败 " + String.valueOf(entity)))
                                    .build());
                }
            });
        }
        try {
            // Blocks the calling thread until every download has reported; if interrupted, the
            // stack trace is printed and the entries gathered so far are returned.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ReportDispatcher.getInstance()
                .postReport(new ReportEntityBuilder().setReportType(3).setStepTag("UpdatePatchMachine").setContent(" 校验更新后的patch包 " + patchMap).build());
        return patchMap;
    }

    /**
     * Builds the record passed on to PatchInstallOperation: name and version come from the server
     * entry, isUninstall marks a removal, and a null class set becomes an empty HashSet.
     */
    private PatchLoadInfo buildLoadInfo(PatchMetaEntity entity, boolean unInstall, String tempFilePath, Set<Integer> classes) {
        PatchLoadInfo info = new PatchLoadInfo();
        info.name = entity.component;
        info.isUninstall = unInstall;
        info.version = entity.patchVer;
        info.classIndexSet = classes == null ? new HashSet<>() : classes;
        info.setTempFileLocalPath(tempFilePath);
        return info;
    }

    private boolean isVersionMissing(PatchMetaEntity entity) {
        return TextUtils.isEmpty(entity.patchVer);
    }

    private boolean isDownloadable(PatchMetaEntity entity) {
        return !(TextUtils.isEmpty(entity.patchUrl) || TextUtils.isEmpty(entity.patchMd5));
    }

    /**
     * Accepts only a bare file name: for example 'a/b' and '..' fail, and new File(name).getName()
     * must give the name back unchanged.
     */
    private boolean isPlainFileName(String component) {
        if (TextUtils.isEmpty(component)) return false;
        if (component.indexOf('/') >= 0 || component.indexOf('\\') >= 0) return false;
        if (".".equals(component) || "..".equals(component)) return false;
        return new File(component).getName().equals(component);
    }

    /**
     * The ABI is read from the name's suffix: on ARM32 only names ending in '-32' pass, so 'x-64'
     * is skipped; on ARM64 only '-64' passes; any other ABI rejects every component.
     */
    private boolean isAbiMatch(String component) {
        if (TextUtils.isEmpty(component)) return false;
        if (AvengerService.currentAbi == AvengerService.ABI.ARM32)
            return component.endsWith("-32");
        if (AvengerService.currentAbi == AvengerService.ABI.ARM64)
            return component.endsWith("-64");
        return false;

    }

}
