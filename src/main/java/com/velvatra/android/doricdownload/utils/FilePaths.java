package com.velvatra.android.doricdownload.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the component cache: files read and written as UTF-8 text, md5 as lower-case
 * hex, bundled components and images read from the app's assets.
 */
public class FilePaths {

    /** The file's text; "" when it can't be read. */
    public static String readFile(String path) {
        if (path == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** The asset holding the stored (encrypted) copy of a bundled component: its asset path. */
    public static String getEncryptedFilePath(Context context, String assetPath) {
        return assetPath;
    }

    /** The asset path of a bundled component file. */
    public static String getFile(Context context, String assetPath) {
        return assetPath;
    }

    /** The text of a bundled component read as plain text from the assets; "" when absent. */
    public static String getPlainFilePath(Context context, String assetPath) {
        byte[] bytes = readAsset(context, assetPath);
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /** The md5 of a bundled asset; null when there is no such asset. */
    public static String getStoredMd5(Context context, String assetPath) {
        byte[] bytes = readAsset(context, assetPath);
        return bytes == null ? null : md5(bytes);
    }

    public static String computeMd5(String content) {
        return md5(content.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean dirExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean fileExists(File file) {
        return file != null && file.isFile();
    }

    /** Writes content as folder/name, replacing what was there; false when it fails. */
    public static boolean writeFile(String content, String folder, String name, boolean createDirs) {
        File dir = new File(folder);
        if (createDirs) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void deleteDir(String path) {
        deleteFile(new File(path));
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /** Makes the file's folder and removes an old file, so the file can be written afresh. */
    public static void resetFile(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        file.delete();
    }

    public static void removeFile(File file) {
        if (file != null) {
            file.delete();
        }
    }

    private static byte[] readAsset(Context context, String assetPath) {
        if (context == null || assetPath == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            return readAll(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
