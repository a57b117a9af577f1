/*
 * Helpers for path strings and files that accept null: a null path gives an empty name or false
 * instead of throwing. The name helpers work on the text alone, while the others reach the file
 * system through java.io.File.
 */
package app.device.info;

import java.io.File;

/**
 * File and path helpers: names, existence, folder creation and deletion.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /** The last path segment, "a/b/c.mp4" gives "c.mp4". */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Splits on the platform's separator; a path without one is returned whole.
        int index = path.lastIndexOf(File.separatorChar);
        return index < 0 ? path : path.substring(index + 1);
    }

    /** The name without its last extension, "c.mp4" gives "c". */
    public static String getNameWithoutExtension(String name) {
        if (name == null) {
            return "";
        }
        int index = name.lastIndexOf('.');
        // index <= 0 keeps names with no dot or with only a leading dot, so ".nomedia" stays as it
        // is, and "a.tar.gz" gives "a.tar".
        return index <= 0 ? name : name.substring(0, index);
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
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // True when the folder already exists or all its missing parents were made; false when a
        // plain file takes the path.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // Only plain files are deleted; a folder or a missing path gives false.
        return file != null && file.isFile() && file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return path != null && deleteDirectory(new File(path));
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDirectory(File dir) {
        // Children are removed depth first and their failures are ignored. The result is only
        // whether dir itself went away, which fails if anything is left inside it. For a plain
        // file, listFiles gives null and the file itself is deleted.
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }
}
