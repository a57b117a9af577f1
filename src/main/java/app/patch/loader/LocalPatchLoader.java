/*
 * Rebuilds patch load records from the JSON file left by earlier runs, after first deleting the
 * cache tree and any patch trees that belong to other base URLs. The result replaces the shared
 * patchInfos contents, is posted as a report, and is returned to PatchTask, which then loads or
 * uninstalls each entry.
 */
package app.patch.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.reflect.TypeToken;
import com.velvatra.avenger.loader.model.PatchLoadInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import report.ReportDispatcher;
import report.ReportEntity;
import app.patch.util.PatchFileUtils;

/**
 * 负责加载本地已下载好的patch
 *  1. 加载已下载的patch包
 *  2. 清理掉无用的缓存
 */
public class LocalPatchLoader extends AbstractPatchLoader {

    @Override
    public String getTag() {
        return "";
    }

    @Override
    public Map<String, PatchLoadInfo> loadPatchInfos(Context context) {
        AppMethodBeat.i(117384);
        // Runs first so the compiled-output cache and stale environment trees are gone before any
        // record is read.
        cleanStaleDirs(context);
        HashMap<String, PatchLoadInfo> infos = new HashMap<>();
        if (getPatchDir(context).exists()) {
            File file = getRecordFile(context);
            if (PatchFileUtils.isValid(file)) {
                String config = PatchFileUtils.readString(file);
                // A malformed record makes Gson throw here and the exception reaches the caller;
                // an empty file parses to null, which leaves the empty map in place.
                HashMap<String, PatchLoadInfo> tempInfos = gson.fromJson(config, new TypeToken<HashMap<String, PatchLoadInfo>>() {
                }.getType());
                if (tempInfos != null) {
                    infos = tempInfos;
                }
            }
        }

        // putAll stores the same PatchLoadInfo references, so classIndexSet changes PatchTask
        // makes later are the ones saveRecords writes.
        patchInfos.clear();
        patchInfos.putAll(infos);

        ReportDispatcher.getInstance().postReport(new ReportEntity.ReportEntityBuilder()
                .setReportType(3)
                .setStepTag("LocalPatchOperation")
                .setContent("本地patch包信息 " + patchInfos.toString())
                .build());

        AppMethodBeat.o(117384);
        return infos;
    }

    /**
     * 清理patch缓存目录，只保留当前环境的补丁目录
     * 清理环境不对的缓存补丁
     *
     * @param context context
     */
    private void cleanStaleDirs(Context context) {
        AppMethodBeat.i(117391);
        PatchFileUtils.delete(getCacheDir(context));  // avenger缓存补丁路径
        PatchFileUtils.ensureDirPath(getPatchRootDir(context));

        // The parent is <cacheDir>/avenger; every child other than the current root, such as the
        // tree of a previous base URL, is deleted.
        File oldRoot = new File(getPatchRootDir(context)).getParentFile();
        if (oldRoot == null || !oldRoot.isDirectory()) {
            AppMethodBeat.o(117391);
            return;
        }
        File[] patchDirs = oldRoot.listFiles();
        if (patchDirs == null || patchDirs.length == 0) {
            AppMethodBeat.o(117391);
            return;
        }
        for (File file : patchDirs) {
            if (!TextUtils.equals(file.getAbsolutePath(), getPatchRootDir(context))) {
                PatchFileUtils.delete(file);
            }
        }
        AppMethodBeat.o(117391);
    }

}
