/*
 * Extracts the entries of a ZIP stream into a target folder. Entries whose canonical path would
 * land outside that folder are skipped. unzipFile opens the archive file and hands the stream to
 * unzipStream. unzipStream reads the entries in order, creates a folder for each directory entry
 * and copies each file entry's bytes into a new file. The finally block in unzipStream closes the
 * ZipInputStream, which also closes the stream passed in, so unzipFile does not close that stream
 * itself.
 */
package com.velvatra.android.h5container.util;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩文件解压
 */
public final class ZipUtils {
    /**
     * 解压文件
     */
    public static void unzipStream(InputStream inputStream, String unZipFolderPath) throws Exception {
        AppMethodBeat.i(86581);
        ZipInputStream zipStream = new ZipInputStream(inputStream);
        try {
        ZipEntry entry = null;

        String fileName = null;
        File file = null;
        // 解压目录的规范路径，用于跳过越出解压目录的条目
        String rootPath = new File(unZipFolderPath + File.separator).getCanonicalPath();

        while ((entry = zipStream.getNextEntry()) != null) {
            fileName = entry.getName();
            // Canonical paths resolve ".." segments. An entry named "../x" therefore resolves
            // beside the folder, fails both tests and is skipped without an error. The added
            // separator stops a sibling folder such as "out2" from matching the root "out".
            String targetPath = new File(unZipFolderPath + File.separator + fileName).getCanonicalPath();
            if (!targetPath.equals(rootPath) && !targetPath.startsWith(rootPath + File.separator)) {
                continue;
            }
            if (entry.isDirectory()) {
                //去掉末尾路径
                fileName = fileName.substring(0, fileName.length() - 1);
                file = new File(unZipFolderPath + File.separator + fileName);
                file.mkdirs();// 创建文件夹
                continue;
            }

            file = new File(unZipFolderPath + File.separator + fileName);
            // createNewFile needs the parent folder to exist, so it is created first for nested
            // file entries that have no directory entry of their own.
            file.getParentFile().mkdirs();
            file.createNewFile();
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(file);
                // 将解压文件写入到本地文件夹
                int numRead = 0;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the current entry, not at the end of the archive,
                // so this loop copies exactly one entry in steps of up to 1024 bytes.
                while ((numRead = zipStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, numRead);
                    fileOutputStream.flush();
                }
            } catch (IOException ex) {
                // The write failure goes on to the caller after the trace exit. The finally blocks
                // still close the output file and the archive stream, and any partly written file
                // stays on disk.
                AppMethodBeat.o(86581);
                throw ex;
            } finally {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }

            }
        }
        } finally {
            zipStream.close();
        }
        AppMethodBeat.o(86581);
    }

    /**
     * 解压文件
     */
    public static void unzipFile(String zipFilePath, String unZipFolderPath) throws Exception {
        AppMethodBeat.i(86587);
        // If the file cannot be opened, FileNotFoundException is thrown before any extraction
        // starts.
        InputStream inputStream = new FileInputStream(zipFilePath);
        unzipStream(inputStream, unZipFolderPath);
        AppMethodBeat.o(86587);
    }
}
