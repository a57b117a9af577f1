/*
 * Stores byte arrays as files in one versioned directory chosen when the cache is built, and reads
 * them back as bytes or as deserialized objects. The constructor resolves the directory once, and
 * every later call resolves names against it through getFile. When that directory does not exist
 * yet, sibling "version" folders are deleted before it is created. Writes hold a per-name lock,
 * deletion is synchronized on the instance, and reads take neither.
 */
package com.velvatra.android.amumu.cache2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import util.Serializer;

/**
 * <p>磁盘缓存类</p>
 */
public class DiskCache {
    /**
     * Per-file-name lock that saveBytes holds during a write, so writes are serialized only when
     * they use the same name.
     */
    private KeyLock keyLock;
    private File dir;

    /**
     * An empty or null subDir becomes "amumu". For example, subDir "img", version "3" and
     * directorySwitch true give the relative path "amumu/img/version3".
     */
    public DiskCache(int type, String subDir, String version, boolean directorySwitch) {
        AppMethodBeat.i(95590);
        this.keyLock = new KeyLock();
        String parent = TextUtils.isEmpty(subDir) ? "amumu" : subDir;
        String path = "amumu" + File.separator + parent;
        this.dir = this.resolveDirectory(type, path, version, directorySwitch);
        AppMethodBeat.o(95590);
    }

    /**
     * fileName is resolved under dir as given, without any checks, so a name that contains
     * separators points into subfolders.
     */
    public File getFile(@NonNull String fileName) {
        AppMethodBeat.i(95592);
        File file = new File(this.dir, fileName);
        AppMethodBeat.o(95592);
        return file;
    }

    @NonNull
    public String getDirPath() {
        AppMethodBeat.i(95593);
        String path = this.dir.getPath();
        AppMethodBeat.o(95593);
        return path;
    }

    /**
     * type picks the storage root: 0 is internal files, 1 is internal cache, 2 is external files,
     * 3 is external cache, and any other value is internal cache. Types 2 and 3 fall back to the
     * internal root when the external root is null. rootDir is the unversioned parent that is
     * scanned for stale versions.
     */
    @NonNull
    private File resolveDirectory(int type, @NonNull String subDir, String version, boolean directorySwitch) {
        File cacheDir;
        File rootDir;
        String versionedDir;
        AppMethodBeat.i(95629);
        Context context = EnvironmentService.getInstance().getContext();
        if (directorySwitch) {
            versionedDir = subDir + File.separator + "version" + version;
        } else {
            versionedDir = subDir + File.separator + version;
        }
        switch (type) {
            case 0: {
                cacheDir = new File(context.getFilesDir(), versionedDir);
                rootDir = new File(context.getFilesDir(), subDir);
                break;
            }
            case 1: {
                cacheDir = new File(context.getCacheDir(), versionedDir);
                rootDir = new File(context.getCacheDir(), subDir);
                break;
            }
            case 2: {
                if (context.getExternalFilesDir("") != null) {
                    cacheDir = new File(context.getExternalFilesDir(""), versionedDir);
                    rootDir = new File(context.getExternalFilesDir(""), subDir);
                    break;
                }
                cacheDir = new File(context.getFilesDir(), versionedDir);
                rootDir = new File(context.getFilesDir(), subDir);
                break;
            }
            case 3: {
                if (context.getExternalCacheDir() != null) {
                    cacheDir = new File(context.getExternalCacheDir(), versionedDir);
                    rootDir = new File(context.getExternalCacheDir(), subDir);
                    break;
                }
                cacheDir = new File(context.getCacheDir(), versionedDir);
                rootDir = new File(context.getCacheDir(), subDir);
                break;
            }
            default: {
                cacheDir = new File(context.getCacheDir(), versionedDir);
                rootDir = new File(context.getCacheDir(), subDir);
            }
        }
        // Cleanup runs only on the first use of a new version. When it runs, every child of
        // rootDir whose absolute path contains "/version" is deleted. The new folder is not among
        // them because it does not exist yet.
        if (!cacheDir.exists()) {
            // Remove directories of older versions before creating the current one
            if (versionedDir != null && versionedDir.contains("/version")) {
                File[] files = rootDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (!file.getAbsolutePath().contains("/version")) continue;
                        this.deleteRecursive(file);
                    }
                }
            }
            cacheDir.mkdirs();
        }
        AppMethodBeat.o(95629);
        return cacheDir;
    }

    /**
     * Returns true after a full write and flush, and false if any exception occurs. The file is
     * truncated and rewritten, so an empty array leaves an empty file.
     */
    @CheckResult
    public boolean saveBytes(@NonNull String fileName, @NonNull byte[] bytes) {
        AppMethodBeat.i(95654);
        this.keyLock.lock(fileName);
        File file = this.getFile(fileName);
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            outputStream.write(bytes);
            outputStream.flush();
            return true;
        }
        catch (Exception e) {
            // Removes the partly written file so that a failed write leaves no truncated data
            // behind.
            this.deleteRecursive(file);
        }
        finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // The unlock sits in finally, so it also runs after the early return true and after a
            // failure, which keeps the name from staying locked.
            this.keyLock.unlock(fileName);
            AppMethodBeat.o(95654);
        }
        return false;
    }

    /**
     * Returns null when the file is missing or cannot be read, and an empty array for an empty
     * file. The data is copied in 4096-byte chunks into memory.
     */
    @CheckResult
    public byte[] readBytes(@NonNull String fileName) {
        AppMethodBeat.i(95674);
        File file = this.getFile(fileName);
        if (file.exists()) {
            ByteArrayOutputStream outputStream;
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                return outputStream.toByteArray();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                AppMethodBeat.o(95674);
            }
            return null;
        }
        AppMethodBeat.o(95674);
        return null;
    }

    /**
     * Reads the file named "se_" plus key. It returns the object only when its runtime class
     * equals clz exactly, so a subclass instance gives null.
     */
    @Nullable
    public <T> T readObject(@NonNull String key, @NonNull Class<T> clz) {
        AppMethodBeat.i(95680);
        byte[] bytes = this.readBytes("se_" + key);
        Object result = Serializer.deserialize(bytes);
        if (result == null) {
            AppMethodBeat.o(95680);
            return null;
        }
        if (!result.getClass().equals(clz)) {
            AppMethodBeat.o(95680);
            return null;
        }
        AppMethodBeat.o(95680);
        return (T)result;
    }

    public void remove(@NonNull String fileName) {
        AppMethodBeat.i(95726);
        this.deleteRecursive(this.getFile(fileName));
        AppMethodBeat.o(95726);
    }

    /**
     * A null or missing target counts as success. A plain file returns the result of delete(). For
     * a directory, the children are deleted first and the directory afterwards. Any failure makes
     * the result false, but the remaining children are still attempted.
     */
    public synchronized boolean deleteRecursive(@Nullable File file) {
        AppMethodBeat.i(95737);
        boolean success = true;
        if (file != null && file.exists()) {
            if (file.isFile()) {
                boolean deleted = file.delete();
                AppMethodBeat.o(95737);
                return deleted;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // An empty or unlistable directory is deleted right away. The check on exists()
                // further down keeps this from being counted twice.
                if ((files == null || files.length == 0) && !file.delete()) {
                    success = false;
                }
                if (files != null) {
                    for (int i = 0; i < files.length; ++i) {
                        if (this.deleteRecursive(files[i])) continue;
                        success = false;
                    }
                }
                if (file.exists() && !file.delete()) {
                    success = false;
                }
            }
            AppMethodBeat.o(95737);
            return success;
        }
        AppMethodBeat.o(95737);
        return true;
    }
}
