/*
 * Lays out the on-disk tree for patches under the app cache directory, one subtree per sanitized
 * base URL, and keeps the shared in-memory record of patch load info that saveRecords writes out
 * as JSON. Every directory getter recomputes the root from the current base URL and creates the
 * directory if needed, so paths follow the active environment rather than a cached value.
 * Subclasses fill patchInfos; PatchTask uses the temp, item and cache directories while loading.
 */
package app.patch.loader;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velvatra.avenger.loader.model.PatchLoadInfo;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.patch.util.PatchFileUtils;

/**
 * PatchLoader : 用于管理补丁资源
 */
abstract class AbstractPatchLoader implements PatchLoader {

    static String JAR_SUFFIX = ".jar";

    /**
     * Static and shared by every loader, keyed by patch name; LocalPatchLoader replaces its
     * contents and saveRecords serializes all of it in one go.
     */
    static volatile Map<String, PatchLoadInfo> patchInfos = new HashMap<>();
    static Gson gson = new Gson();

    /**
     * Yields <cacheDir>/avenger/<sanitized base URL>; a different base URL gives a different root,
     * which is how cleanStaleDirs in LocalPatchLoader tells old trees from the current one.
     */
    static String getPatchRootDir(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getCacheDir().getAbsolutePath())
                .append("/avenger")
                .append(File.separator)
                .append(PatchFileUtils.sanitize(EnvironmentService.getInstance().getBaseUrl()));
        return sb.toString();
    }

    // 存储patch的总根目录
    public static File getPatchDir(Context context) {
        File file = new File(getPatchRootDir(context) + "/patch");
        PatchFileUtils.ensureDir(file);
        return file;
    }

    static File getPatchItemDir(Context context, String patchName) {
        File parent = getPatchDir(context);
        File patchItemDir = new File(parent, patchName);
        PatchFileUtils.ensureDir(patchItemDir);
        return patchItemDir;
    }

    static File getPatchJarFile(Context context, String patchName) {
        // The name gets the .jar suffix unless it is empty or already ends with it, and is then
        // used both as a directory and as the file inside it: name foo gives
        // patch/foo.jar/foo.jar. Only the directory is created, never the file.
        if (!TextUtils.isEmpty(patchName) && !patchName.endsWith(JAR_SUFFIX)) {
            patchName += JAR_SUFFIX;
        }
        File parent = getPatchDir(context);
        File patchItemDir = new File(parent, patchName);
        PatchFileUtils.ensureDir(patchItemDir);

        return new File(patchItemDir, patchName);
    }

    /**
     * 临时目录
     *
     * @param context context
     * @return File
     */
    static File getTempDir(Context context) {
        File file = new File(getPatchRootDir(context) + "/patch_temp");
        PatchFileUtils.ensureDir(file);
        return file;
    }

    static File getRecordFile(Context context) {
        // Lives at patch/patchRecord and is created if missing, so a first read may see an empty
        // file.
        File parent = getPatchDir(context);
        File record = new File(parent, "patchRecord");
        PatchFileUtils.ensureFile(record);
        return record;
    }

    /**
     * patch包运行标记文件
     */
    public static File getRunningMarkFile(Context context, String patchName) {
        // Unlike the other getters, this only builds the path patch/patchRunning_<name> and
        // creates nothing on disk.
        File parent = getPatchDir(context);
        return new File(parent, "patchRunning_" + patchName);
    }

    /**
     * 保存patch包运行记录
     */
    static void saveRecords(Context context) {
        // Overwrites the record with the whole current map; any failure is printed and swallowed,
        // so callers never see it.
        try {
            String json = gson.toJson(patchInfos);
            File record = getRecordFile(context);
            PatchFileUtils.writeString(record, json, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // patch缓存目录
    static File getCacheDir(Context context) {
        File file = new File(getPatchRootDir(context) + "/patch_cache");
        PatchFileUtils.ensureDir(file);
        return file;
    }

    //  用于在patched二进制文件加载过程中存储二进制文件
    public static File getCachedPatchFile(Context context, String patchName) {
        // Returns a directory, not a file; PatchTask passes it to DexClassLoader as the output
        // directory. It sits under patch_cache, which LocalPatchLoader deletes at the start of
        // every load.
        File parent = getCacheDir(context);
        File patchItemDir = new File(parent, patchName);
        PatchFileUtils.ensureDir(patchItemDir);
        return patchItemDir;
    }

}
