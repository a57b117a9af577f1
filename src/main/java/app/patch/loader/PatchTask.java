/*
 * Runs one pass of patch handling: a PatchCacheDir check decides whether to load at all, then the
 * loader's map of patch name to load info is walked, uninstalling or loading each entry and
 * posting a report for each outcome. Loading a patch opens its jar with DexClassLoader, asks the
 * jar's PatchesLoaderImpl for its class list, instantiates each listed class and registers it in
 * PatchedClassIndex. Whatever the branch, the temp directory is cleared and the shared records are
 * saved afterwards.
 */
package app.patch.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.avenger.loader.model.PatchRequestInfo;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.patch.index.PatchClassInfo;
import app.patch.index.PatchedClass;
import app.patch.index.PatchedClassIndex;
import app.patch.index.PatchesLoader;
import report.PatchCacheDir;
import report.ReportDispatcher;
import report.ReportEntity;
import app.patch.util.PatchFileUtils;

public class PatchTask implements Runnable {

    private Context appContext;
    private PatchCacheDir patchManager;
    private PatchLoader loader;
    /**
     * Fixed once in the constructor from the loader's type; it only selects the report type code.
     */
    private boolean isLocalLoader;

    public PatchTask(Context context, PatchLoader loader) {
        AppMethodBeat.i(117529);
        appContext = context.getApplicationContext();
        this.loader = loader;
        isLocalLoader = loader instanceof PatchInstallOperation;
        AppMethodBeat.o(117529);
    }

    @Override
    public void run() {
        AppMethodBeat.i(117548);
        // Created on the first run and reused if the same task runs again.
        if (patchManager == null) {
            patchManager = new PatchCacheDir(appContext);
        }
        try {
            // If this already exists, nothing is loaded and a single failure for all patches is
            // reported, saying the device may be incompatible and patches will not be installed
            // for this version.
            if (patchManager.exists()) {
                ReportDispatcher.getInstance().postReport(new ReportEntity.ReportEntityBuilder()
                        .setReportType(getOperationCode())
                        .setStepTag("PatchOperationTask")
                        .setContent("patch包加载失败")
                        .setPatchRequestInfo(PatchRequestInfo.newInstance("all",
                                "1",
                                false,
                                loader.getTag(),
                                false,
                                "当前设备可能存在兼容问题,该版本不再安装补丁"))
                        .build());
            } else {
                // recreate() runs before loading and delete() only after the try/finally, so a run
                // that stops in between never reaches delete().
                patchManager.recreate();
                Map<String, PatchLoadInfo> patchInfos = loader.loadPatchInfos(appContext);
                reportResults(patchInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both branches and after a caught exception: the temp tree is removed and the
            // shared patchInfos map is written to the record file.
            PatchFileUtils.delete(AbstractPatchLoader.getTempDir(appContext));
            AbstractPatchLoader.saveRecords(appContext);
        }

        // Sits outside the finally: it runs after both branches, but a Throwable that is not an
        // Exception skips it.
        patchManager.delete();
        AppMethodBeat.o(117548);
    }

    /**
     * Each entry is handled on its own, so one patch failing does not stop the rest. Uninstall
     * entries unregister their saved class indices and delete their item directory; others go
     * through loadPatch, where false (empty name) is skipped with no report and a throwable
     * produces a failure report carrying its text.
     */
    private void reportResults(final Map<String, PatchLoadInfo> patchInfos) {
        AppMethodBeat.i(117577);
        if (patchInfos == null || patchInfos.isEmpty()) {
            AppMethodBeat.o(117577);
            return;
        }
        for (Map.Entry<String, PatchLoadInfo> entry : patchInfos.entrySet()) {
            if (entry.getValue().isUninstall) {
                // 卸载patch
                PatchedClassIndex.unregisterClasses(entry.getValue().classIndexSet);
                // getPatchItemDir creates patch/<name> if needed, and it is then deleted at once
                // along with its contents.
                PatchFileUtils.delete(AbstractPatchLoader.getPatchItemDir(appContext, entry.getKey()));
                ReportDispatcher.getInstance().postReport(new ReportEntity.ReportEntityBuilder()
                        .setReportType(getOperationCode())
                        .setStepTag("PatchOperationTask")
                        .setContent("patch包卸载成功 卸载的classIndexSet：" + entry.getValue().classIndexSet)
                        .setPatchRequestInfo(PatchRequestInfo
                                .newInstance(entry.getKey(),
                                        entry.getValue().version,
                                        !entry.getValue().isUninstall,
                                        loader.getTag(),
                                        true,
                                        ""))
                        .build());
                continue;
            }
            try {
                if (!loadPatch(entry.getValue())) {
                    continue;
                }
            } catch (Throwable throwable) {
                ReportDispatcher.getInstance().postReport(new ReportEntity.ReportEntityBuilder()
                        .setReportType(getOperationCode())
                        .setStepTag("PatchOperationTask")
                        .setContent("patch包加载失败")
                        .setPatchRequestInfo(PatchRequestInfo.newInstance(entry.getKey(),
                                entry.getValue().version,
                                !entry.getValue().isUninstall,
                                loader.getTag(),
                                false,
                                "patch包加载失败 " + throwable.toString()))
                        .build());
                continue;
            }
            ReportDispatcher.getInstance().postReport(new ReportEntity.ReportEntityBuilder()
                    .setReportType(getOperationCode())
                    .setStepTag("PatchOperationTask")
                    .setContent("patch包加载成功")
                    .setPatchRequestInfo(PatchRequestInfo.
                            newInstance(entry.getKey(),
                                    entry.getValue().version,
                                    !entry.getValue().isUninstall,
                                    loader.getTag(),
                                    true,
                                    ""))
                    .build());
        }
        AppMethodBeat.o(117577);
    }

    /**
     * Returns false only when the name is empty; every other problem is thrown, and true means at
     * least one class was registered, since each list entry either adds to classMap or throws.
     */
    private boolean loadPatch(PatchLoadInfo info) throws Throwable {
        AppMethodBeat.i(117604);
        if (TextUtils.isEmpty(info.name)) {
            AppMethodBeat.o(117604);
            return false;
        }
        DexClassLoader dexLoader;
        try {
            File cachedFile = AbstractPatchLoader.getCachedPatchFile(appContext, info.name);
            // The jar check is on the local file path, not the name; any other suffix is thrown as
            // an invalid patch.
            if (!info.getFileLocalPath().endsWith(AbstractPatchLoader.JAR_SUFFIX)) {
                //无效的patch包
                Throwable throwable = new Throwable("无效的patch包");
                AppMethodBeat.o(117604);
                throw throwable;
            }
            // The app's own class loader is the parent, so the PatchesLoader and PatchedClass
            // types the patch classes resolve are the app's and the casts below succeed.
            dexLoader = new DexClassLoader(info.getFileLocalPath(), cachedFile.getAbsolutePath(), null, PatchTask.class.getClassLoader());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppMethodBeat.o(117604);
            throw throwable;
        }

        PatchesLoader patchesLoader;
        try {
            // Every patch jar must contain this exact entry class with a public no-argument
            // constructor.
            Class clazz = dexLoader.loadClass("com.velvatra.avenger.patch.PatchesLoaderImpl");
            patchesLoader = (PatchesLoader) clazz.newInstance();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AppMethodBeat.o(117604);
            throw throwable;
        }

        List<PatchClassInfo> patchedClasses = patchesLoader.getPatchedClasses();
        // A null or empty list is treated as an error rather than a no-op.
        if (patchedClasses == null || patchedClasses.isEmpty()) {
            Throwable throwable = new Throwable("PatchedClass集合内容为null");
            AppMethodBeat.o(117604);
            throw throwable;
        }

        HashMap<Integer, PatchedClass> classMap = new HashMap<>();
        for (PatchClassInfo patchClassInfo : patchedClasses) {
            String srcPath = patchClassInfo.srcPath;
            String destPath = patchClassInfo.destPath;
            // srcPath is only checked for emptiness; destPath is the class actually loaded and
            // instantiated.
            if (TextUtils.isEmpty(srcPath)) {
                Throwable throwable = new Throwable(" srcPath路径为null");
                AppMethodBeat.o(117604);
                throw throwable;
            }
            if (TextUtils.isEmpty(destPath)) {
                Throwable throwable = new Throwable(" destPath路径为null");
                AppMethodBeat.o(117604);
                throw throwable;
            }

            try {
                Class clazz = dexLoader.loadClass(destPath);
                PatchedClass obj = (PatchedClass) clazz.newInstance();
                // Two entries with the same index keep only the later instance.
                classMap.put(patchClassInfo.index, obj);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                AppMethodBeat.o(117604);
                throw throwable;
            }
        }
        if (!classMap.isEmpty()) {
            PatchedClassIndex.registerClasses(classMap);
            // classIndexSet is replaced with exactly the registered indices, which reportResults
            // later uses to unregister the classes on uninstall.
            info.classIndexSet.clear();
            info.classIndexSet.addAll(classMap.keySet());
        }
        AppMethodBeat.o(117604);
        return true;
    }

    /**
     * 15 for a PatchInstallOperation loader, 11 for any other loader.
     */
    private int getOperationCode() {
        return isLocalLoader ? 15 : 11;
    }
}
