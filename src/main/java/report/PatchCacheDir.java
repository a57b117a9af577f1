/*
 * Wraps one marker path from LocalPatchLoader.getRunningMarkFile, keyed by the environment's base
 * URL or by 'avenger_default' when that URL is empty, and offers ways to test for, rebuild and
 * remove it.
 */
package report;

import android.content.Context;
import android.text.TextUtils;

import com.velvatra.environment.EnvironmentService;
import app.patch.loader.LocalPatchLoader;
import app.patch.util.PatchFileUtils;

import java.io.File;

/**
 * 补丁运行标记文件的检测、重建与删除
 *
 */

public class PatchCacheDir {

    private final File directory;

    public PatchCacheDir(Context context) {
        String baseUrl = EnvironmentService.getInstance().getBaseUrl();
        // The key is fixed at construction, so a later change of base URL needs a new instance.
        directory = LocalPatchLoader.getRunningMarkFile(context, TextUtils.isEmpty(baseUrl) ? "avenger_default" : baseUrl);
    }

    /**
     * 检测标记文件是否存在且为普通文件
     *
     * @return 标记文件是否存在
     */
    public boolean exists() {
        // A directory at this path counts as absent, because only a regular file passes.
        if (directory != null) return directory.exists() && directory.isFile();
        return false;
    }

    /**
     * 文件标记重建
     */
    public void recreate() {
        if (directory != null) {
            // Any entry at the path is removed first, then makeDirs is called on the same path.
            PatchFileUtils.deleteFile(directory);
            PatchFileUtils.makeDirs(directory);
        }
    }

    /**
     * 删除标记文件，异常时只打印堆栈
     */
    public void delete() {
        try {
            if (directory != null) PatchFileUtils.deleteFile(directory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
