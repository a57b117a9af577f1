/*
 * Turns the change map from a PatchMetaSource into installed state: uninstall entries pass
 * straight through, install entries have their temp file moved to the component's patch jar path,
 * and the shared AbstractPatchLoader.patchInfos record is then updated. create wraps a
 * PatchApiInfo in an anonymous BasePatchUpdater, so calling loadPatchInfos here first runs the
 * compare-and-download step. With filterInvalid set, local records that the server no longer lists
 * at the same version are also dropped from patchInfos.
 */
package app.patch.loader;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.model.PatchRequestInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo;
import com.velvatra.avenger.loader.net.PatchApiInfo.PatchMetaEntity;
import report.ReportDispatcher;
import report.ReportEntity.ReportEntityBuilder;
import app.patch.util.PatchFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据服务端下发的补丁信息安装补丁，补丁的筛选与下载由{@link BasePatchUpdater}完成
 */

public class PatchInstallOperation  extends AbstractPatchLoader{

    /**
     * Supplies both the change map and the server list that isUpToDate reads again.
     */
    private PatchMetaSource provider;
    /**
     * When true, syncCache also prunes local records the server does not confirm.
     */
    private boolean filterInvalid = false;

    public static PatchInstallOperation create(final PatchApiInfo apiInfo,boolean filterInvalid){
        return new PatchInstallOperation(new BasePatchUpdater() {
            @Override
            public List<PatchMetaEntity> getPatchMetas() {
                // An empty appVer is treated as an empty server list, so loadPatchInfos returns
                // before syncCache and the local records stay as they are.
                if (TextUtils.isEmpty(apiInfo.appVer)) return new ArrayList<>();
                return apiInfo.patchMetas;
            }

            @Override
            public String getSourceTag() {
                // options serves as the source tag in failure reports and as the value of getTag.
                return apiInfo.options;
            }
        },filterInvalid);
    }

    private PatchInstallOperation(PatchMetaSource provider,boolean filterInvalid) {
        this.provider = provider;
        this.filterInvalid = filterInvalid;
    }

    /**
     * 将下载的补丁文件移动到补丁目录，并与全局安装记录同步
     *
     * @return 可以使用的补丁包
     */
    @Override
    public Map<String, PatchLoadInfo> loadPatchInfos(Context context) {
        HashMap<String, PatchLoadInfo> loadMap = new HashMap<>();
        if (provider == null) return loadMap;
        Map<String, PatchLoadInfo> infoMap = provider.loadPatchInfos(context);
        // Nothing to change: returning here also skips the pruning in syncCache.
        if (infoMap.size() == 0) return loadMap;
        for (Map.Entry<String, PatchLoadInfo> m : infoMap.entrySet()) {
            if (m.getValue().isUninstall) {
                loadMap.put(m.getKey(), m.getValue());
                continue;
            }
            String targetPath = getPatchJarFile(context, m.getKey()).getAbsolutePath();
            String originPath = m.getValue().getTempFileLocalPath();
            // The component's old item directory is cleared before the new jar is moved in; if the
            // move fails, the entry is reported and left out of loadMap.
            PatchFileUtils.deleteFile(getPatchItemDir(context, m.getKey()));
            if (PatchFileUtils.moveFile(originPath, targetPath)) {
                m.getValue().setFileLocalPath(targetPath);
                loadMap.put(m.getKey(), m.getValue());
            } else {
                // Type 7 sends this failure to the logcat, Logan and upload sinks.
                ReportDispatcher.getInstance()
                        .postReport(new ReportEntityBuilder().setReportType(7).setStepTag("UpdatePatchOperation").setPatchRequestInfo(PatchRequestInfo.newInstance(m.getValue().name, m.getValue().version, m.getValue().isUninstall == false, provider.getSourceTag(), false, "文件移动失败 ")).build());
            }

        }
        // Runs after every move, so patchInfos takes in only the uninstalls and the installs whose
        // file was moved.
        syncCache(loadMap, context);
        return loadMap;
    }

    /**
     * 与全局安装记录同步
     *
     * @param loadMap
     */
    private void syncCache(HashMap<String, PatchLoadInfo> loadMap, Context context) {
        // Pruning reads the old patchInfos before loadMap is applied. Example: local has x-64 v1
        // and z-64 v1, the server lists x-64 v1, and y-64 v2 arrives; x-64 is up to date and kept,
        // z-64 is pruned, and y-64 is added.
        List<String> invalidList = new ArrayList<>();
        if(filterInvalid) {
            for (Map.Entry<String, PatchLoadInfo> m : patchInfos.entrySet()) {
                // A local record survives if it is being changed now or the server lists it at the
                // same version; keys are collected here and removed after the loop rather than
                // during iteration.
                if (!loadMap.containsKey(m.getKey()) && !isUpToDate(m.getKey(), m.getValue().version)) invalidList.add(m.getKey());
            }
            ReportDispatcher.getInstance()
                    .postReport(new ReportEntityBuilder().setReportType(3).setStepTag("UpdatePatchOperation").setContent("过滤无效补丁:[服务器补丁]\n\n[本地补丁]" + loadMap + patchInfos.toString()).build());
            for (String any : invalidList) patchInfos.remove(any);
            ReportDispatcher.getInstance()
                    .postReport(new ReportEntityBuilder().setReportType(3).setStepTag("UpdatePatchOperation").setContent("过滤无效补丁完成:[服务器补丁]\n\n[本地补丁]" + loadMap + patchInfos.toString()).build());
        }
        for (Map.Entry<String, PatchLoadInfo> m : loadMap.entrySet()) {
            // Uninstall entries delete the record; installs add or replace it.
            if (m.getValue().isUninstall) patchInfos.remove(m.getKey());
            else patchInfos.put(m.getKey(), m.getValue());
        }
    }

    /**
     * 服务端下发的版本与本地相同，无需更新，不在loadMap中，但仍是有效补丁
     */
    private boolean isUpToDate(String component, String version) {
        // Scans the whole server list for each local record; a match needs both component and
        // version to be equal.
        for (PatchMetaEntity entity : provider.getPatchMetas()) {
            if (TextUtils.equals(entity.component, component) && TextUtils.equals(entity.patchVer, version)) return true;
        }
        return false;
    }

    @Override
    public String getTag() {
        // Returns an empty tag when there is no provider.
        return provider == null ? "" : provider.getSourceTag();
    }
}
