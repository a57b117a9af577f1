/*
 * Helpers for the app's cache directory and for deleting, sizing and formatting files.
 * getCacheRootDir takes a CacheManager cache (2 when external storage is mounted, 0 otherwise) and
 * appends the package name. getCachePath and getVideoCachePath build subfolders under that root
 * and create them on demand. Deletion comes in three forms: deleteFile with clearDirectory;
 * deleteRecursively, which can keep the root; and deleteFilePath with deleteFileOrDirectory, which
 * report success. formatFileSize turns byte counts into display text.
 */
package com.bx.core.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bx.core.R;
import com.bx.core.common.MediaItem;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.amumu.cache2.CacheManager;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileUtils {

    public static boolean isExternalStorageMounted() {
        AppMethodBeat.i(73680);
        boolean status = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        AppMethodBeat.o(73680);
        return status;
    }

    /**
     * The result always ends with a separator, as in <cacheRoot>/<packageName>/, so callers can
     * append a subfolder name directly.
     */
    public static String getCacheRootDir() {
        AppMethodBeat.i(73689);
        String packageName = EnvironmentService.getInstance().getContext().getPackageName();
        String filePath = "";
        // 在sdcard中
        if (isExternalStorageMounted()) {
            filePath = new StringBuilder().append(CacheManager.getInstance()
                    .getCache(2, "BxBase")
                    .getPath()).append(File.separator).append(packageName)
                    .append(File.separator).toString();
        } else {
            filePath = new StringBuilder().append(CacheManager.getInstance()
                    .getCache(0, "BxBase")
                    .getPath()).append(File.separator).append(packageName)
                    .append(File.separator).toString();
        }
        AppMethodBeat.o(73689);
        return filePath;
    }

    /**
     * Returns true whenever the path exists, even if it is a file. Otherwise it returns whether
     * mkdirs created it.
     */
    public static boolean ensureDirExists(String path) {
        AppMethodBeat.i(73695);
        File p = new File(path);
        if (p.exists()) {
            AppMethodBeat.o(73695);
            return true;
        }
        boolean result = p.mkdirs();
        AppMethodBeat.o(73695);
        return result;
    }

    /**
     * 如果文件夹不存在，则创建的方法
     *
     * @param dirPaths
     */
    public static void ensureDirsExist(String... dirPaths) {
        AppMethodBeat.i(73705);
        // Each missing path is created along with its parents. A failed mkdirs is ignored, and an
        // existing path is left as it is.
        for (String path : dirPaths) {
            File tempDir = new File(path);
            if (!tempDir.exists() && !tempDir.isDirectory()) {
                tempDir.mkdirs();
            }
        }
        AppMethodBeat.o(73705);
    }


    /**
     * 获取缓存路径
     *
     * @return the cache path
     */
    public static String getCachePath(String type) {
        AppMethodBeat.i(73709);
        String path = getCacheRootDir();
        // The subfolder is created before its path is returned. type must carry its own trailing
        // slash, as "video/" does.
        ensureDirsExist(new String[]{path + type});
        String ret = path + type;
        AppMethodBeat.o(73709);
        return ret;
    }

    public static String getVideoCachePath() {
        AppMethodBeat.i(73732);
        String ret = getCachePath("video/");
        AppMethodBeat.o(73732);
        return ret;
    }

    /**
     * 删除文件,包括文件夹中的子文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        // The folder is emptied first because File.delete removes only files and empty
        // directories. For a plain file, clearDirectory returns at once and the file is deleted
        // directly.
        AppMethodBeat.i(73744);
        clearDirectory(path);
        File file = new File(path);
        file.delete();
        AppMethodBeat.o(73744);
    }

    /**
     * 清空一个文件夹下的子文件和子目录
     *
     * @param path 要删除的文件路径名
     */
    public static void clearDirectory(String path) {
        AppMethodBeat.i(73763);
        File file = new File(path);
        if (!file.exists()) {
            AppMethodBeat.o(73763);
            return;
        }

        if (!file.isDirectory()) {
            AppMethodBeat.o(73763);
            return;
        }

        String[] tempList = file.list();
        File temp = null;
        if (null != tempList) {
            // Files are deleted directly. Each subdirectory is emptied and then removed through
            // deleteFile, which clears it again before deleting it.
            for (int i = 0; i < tempList.length; i++) {
                if (path.endsWith(File.separator)) {
                    temp = new File(path + tempList[i]);
                } else {
                    temp = new File(path + File.separator + tempList[i]);
                }
                if (temp.isFile()) {
                    temp.delete();
                }
                if (temp.isDirectory()) {
                    clearDirectory(path + "/" + tempList[i]);
                    deleteFile(path + "/" + tempList[i]);
                }
            }
        }
        AppMethodBeat.o(73763);
    }

    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param path     要删除的目录或文件
     * @param isDelRot 是否要删除根目录
     */
    public static void deleteRecursively(String path, boolean isDelRot) {
        AppMethodBeat.i(73772);
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(73772);
            return;
        }
        try {
            File localFile = new File(path);
            // Children are always deleted with isDelRot true, so only the top directory can be
            // kept. For example, deleteRecursively(dir, false) leaves dir in place but empty.
            if (localFile.isDirectory()) {
                File[] files = localFile.listFiles();
                if (files != null) {
                    for (File file : files) {
                        deleteRecursively(file.getAbsolutePath(), true);
                    }
                }
            }
            if (!isDelRot) {
                AppMethodBeat.o(73772);
                return;
            }
            // A directory is deleted only if a fresh listing shows it empty. If any child
            // survived, the directory stays and no error is reported.
            if (!localFile.isDirectory()) {
                localFile.delete();
            } else {
                File[] files = localFile.listFiles();
                if (files != null && files.length == 0) {
                    localFile.delete();
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from file access, is printed and
            // swallowed.
            e.printStackTrace();
        }
        AppMethodBeat.o(73772);
    }


    /**
     * type picks the unit: 1 for B, 2 for K, 4 for G, and anything else (getCacheSizeText passes
     * 3) for M. Output always has two decimals; for example, 1572864 with type 3 gives "1.50M".
     */
    public static String formatFileSize(double filesize, int type) {
        AppMethodBeat.i(73809);
        DecimalFormat df = new DecimalFormat("#0.00");
        String result;
        switch (type) {
            case 1:
                result = df.format(filesize / (double) 1) + "B";
                break;
            case 2:
                result = df.format(filesize / (double) 1024) + "K";
                break;
            case 4:
                result = df.format(filesize / ((double) 1024 * 1024 * 1024)) + "G";
                break;
            default:
                result = df.format(filesize / ((double) 1024 * 1024)) + "M";
                break;
        }

        AppMethodBeat.o(73809);
        return result;
    }

    public static String getCacheSizeText(Context context, ArrayList<MediaItem> mediaItems, boolean isShowSize) {
        AppMethodBeat.i(73814);
        // Sizes are summed from each item's file on disk. File.length returns 0 for a missing
        // file, so missing files add nothing.
        if (isShowSize && mediaItems != null && mediaItems.size() > 0) {
            long length = 0;
            for (MediaItem mediaItem : mediaItems) {
                String filePath = mediaItem.filePath;
                File file = new File(filePath);
                length += file.length();
            }
            String result = String.format(context.getString(R.string.media_size_format), formatFileSize(length, 3));
            AppMethodBeat.o(73814);
            return result;
        } else {
            String result = context.getResources().getString(R.string.media_size_default);
            AppMethodBeat.o(73814);
            return result;
        }
    }

    /**
     * 删除路径对应的文件或目录，路径为空时视为成功
     *
     * @param filePath
     */
    public static boolean deleteFilePath(String filePath) {
        // A null or empty path counts as success, as do a null file and a missing file in
        // deleteFileOrDirectory.
        AppMethodBeat.i(73817);
        if (TextUtils.isEmpty(filePath)) {
            AppMethodBeat.o(73817);
            return true;
        }
        boolean delete = deleteFileOrDirectory(new File(filePath));
        AppMethodBeat.o(73817);
        return delete;
    }

    /**
     * @param file
     * @return true if delete success
     */
    public static boolean deleteFileOrDirectory(File file) {
        AppMethodBeat.i(73820);
        if (file == null) {
            AppMethodBeat.o(73820);
            return true;
        }

        if (!file.exists()) {
            AppMethodBeat.o(73820);
            return true;
        }
        if (file.isFile()) {
            boolean delete = file.delete();
            AppMethodBeat.o(73820);
            return delete;
        }
        // A path that exists but is neither a file nor a directory is reported as a failure.
        if (!file.isDirectory()) {
            AppMethodBeat.o(73820);
            return false;
        }
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteFileOrDirectory(f);
                }
            }
        }

        // Only this final delete decides the result. A child that could not be deleted makes it
        // fail, because the directory is then not empty.
        boolean delete = file.delete();
        AppMethodBeat.o(73820);
        return delete;
    }
}
