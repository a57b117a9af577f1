package com.velvatra.android.doricdownload.utils;

/**
 * The app stores its bundled script components encrypted, and this class is where they were
 * decrypted. Under the project's rules that content is not decoded here: there is no
 * decryption. Every content is reported as not decryptable (null), and the callers then use the
 * plain copy (FilePaths.getPlainFilePath, or the asset itself).
 */
public class ContentDecryptor {

    /** Always null: nothing is decrypted. */
    public static String decrypt(String encryptedPath) {
        return null;
    }
}
