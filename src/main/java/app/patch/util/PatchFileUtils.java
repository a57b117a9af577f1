/*
 * Path helpers for the patch store that replace whatever of the wrong kind stands at a path.
 * ensureDir removes a plain file to make a folder, while ensureFile and moveFile clear their
 * target through the recursive delete, so a folder there goes with all its content. Text is read
 * and written as UTF-8. Errors are mostly printed and turned into false, an empty string or a
 * missing file; only writeString lets an IOException reach the caller.
 */
package app.patch.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * File helpers of the patch loader: the patch folders, the record file and the downloaded jars.
 */
public class PatchFileUtils {

    /** Turns a base url into one folder name: everything but letters, digits, '.', '-' and '_' becomes '_'. */
    public static String sanitize(String name) {
        // A null or empty name maps to the folder "default".
        if (TextUtils.isEmpty(name)) return "default";
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static void ensureDir(File dir) {
        if (dir != null && !dir.isDirectory()) {
            // A plain file at this path is removed first, since mkdirs cannot make a folder over
            // it.
            if (dir.exists()) dir.delete();
            dir.mkdirs();
        }
    }

    public static void ensureDirPath(String path) {
        if (!TextUtils.isEmpty(path)) ensureDir(new File(path));
    }

    public static void ensureFile(File file) {
        // An existing regular file is kept with its content.
        if (file == null || file.isFile()) return;
        try {
            // Anything else at the path, such as a folder, is removed with all it holds.
            if (file.exists()) delete(file);
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Creates the file itself (and its folders): the running mark is a plain file. */
    public static void makeDirs(File file) {
        ensureFile(file);
    }

    /** Deletes a file or a whole folder. */
    public static void delete(File file) {
        if (file == null || !file.exists()) return;
        // For a plain file listFiles gives null, so only the file itself is deleted; children go
        // first because File.delete fails on a non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    public static void deleteFile(File file) {
        delete(file);
    }

    public static boolean isValid(File file) {
        // An empty file counts as not valid.
        return file != null && file.isFile() && file.length() > 0;
    }

    public static String readString(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // Reads until the array is full or the stream ends, and only the bytes actually read
            // are decoded.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file gives "", the same as an empty file.
            return "";
        }
    }

    public static void writeString(File file, String content, boolean append) throws IOException {
        // With append false the file is truncated first.
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Moves a file; falls back to copy and delete across file systems. */
    public static boolean moveFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) return false;
        File src = new File(from);
        File dest = new File(to);
        if (!src.isFile()) return false;
        if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
        // An existing target, even a folder, is removed before renaming.
        if (dest.exists()) delete(dest);
        if (src.renameTo(dest)) return true;
        // Rename fails across file systems, so the bytes are copied in 8192-byte chunks instead.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The source is removed only after a full copy; on a copy error it stays and false is
        // returned.
        src.delete();
        return true;
    }

    /** Lower-case hex md5 of the file, or "" when it can't be read. */
    public static String getFileMd5(String path) {
        if (TextUtils.isEmpty(path)) return "";
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            // Each digest byte becomes two lower-case hex digits, so the 16-byte MD5 gives 32
            // characters; byte 0x0a gives "0a".
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            // Any failure, a missing file included, ends here.
            return "";
        }
    }
}
