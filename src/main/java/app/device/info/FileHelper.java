package app.device.info;

import java.io.File;

/**
 * Small file helpers for cache folders and downloaded files: names, existence, folder creation and
 * recursive deletion. Null arguments are treated as nothing to do.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** The last path segment: "a/b/c.mp4" gives "c.mp4". */
    public static String getFileName(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf(File.separatorChar);
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** The name without its last extension: "c.mp4" gives "c". */
    public static String getNameWithoutExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    public static String removeExtension(String name) {
        return getNameWithoutExtension(name);
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createDirs(String path) {
        return mkdirs(path);
    }

    public static boolean mkdirs(String path) {
        if (path == null) return false;
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Deletes a file (or an empty folder); true when it is gone afterwards. */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /** Deletes a folder with everything in it; true when it is gone afterwards. */
    public static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) return true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) deleteDirectory(child);
                else child.delete();
            }
        }
        return dir.delete();
    }
}
