/*
 * Walks the direct entries of each listed directory, keeps those whose last-modified time is
 * within the given bounds, and hands each one to a callback. One callback adds up file lengths and
 * the other deletes the file. Each public method builds a fresh traverser, so the running total
 * never carries over between calls.
 */
package com.netease.nimlib.util2;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.util2.storage.StorageManager;

import java.io.File;
import java.util.List;

/**
 * [工具类]-文件处理
 */
public class FileUtils2 {

    /**
     * Subclasses supply onFile, while traverse does the listing and time filtering; totalSize is
     * state a subclass may add into for getSize to report.
     */
    private static abstract class FileTraverser {

        protected long totalSize;

        public long getSize() {
            return totalSize;
        }

        public void traverse(List<String> dirs, final long lastModifiedAfter, final long lastModifiedBefore) {
            if (dirs == null) return;
            // Nothing is visited when storage is reported unavailable, so the total stays 0 and no
            // file is deleted.
            if (StorageManager.getInstance().isAvailable()) {
                for (String s : dirs) {
                    File directory = new File(s);
                    // listFiles returns null for a path that is not a readable directory, and such
                    // paths are skipped. Only direct children are visited, and subdirectory
                    // entries themselves reach onFile.
                    File[] files = directory.listFiles();
                    if (files == null) {
                        continue;
                    }
                    for (File file : files) {
                        long modifiedTime = file.lastModified();
                        // A bound of 0 turns off that side of the filter; otherwise both bounds
                        // are inclusive, e.g. after=100 and before=200 accept times 100 through
                        // 200.
                        if ((lastModifiedAfter == 0L || modifiedTime >= lastModifiedAfter) &&
                                (lastModifiedBefore == 0L || modifiedTime <= lastModifiedBefore)) {
                            onFile(file);
                        }
                    }
                }
            }
        }

        protected abstract void onFile(File file);
    }

    /**
     * 获取指定目录下文件的总大小
     *
     * @param dirs               指定的文件目录
     * @param lastModifiedAfter  在此之后修改的
     * @param lastModifiedBefore 在此之前修改的
     */
    public static long getTotalSize(List<String> dirs, long lastModifiedAfter, long lastModifiedBefore) {
        AppMethodBeat.i(132912);
        FileTraverser traverser = new FileTraverser() {
            @Override
            protected void onFile(File file) {
                AppMethodBeat.i(132910);
                this.totalSize += file.length();
                AppMethodBeat.o(132910);
            }
        };
        traverser.traverse(dirs, lastModifiedAfter, lastModifiedBefore);

        long size = traverser.getSize();
        AppMethodBeat.o(132912);
        return size;
    }

    /**
     * 删除指定目录下的文件
     *
     * @param dirs               指定的文件目录
     * @param lastModifiedAfter  在此之后修改的
     * @param lastModifiedBefore 在此之前修改的
     */
    public static void deleteFiles(List<String> dirs, long lastModifiedAfter, long lastModifiedBefore) {
        AppMethodBeat.i(132913);
        FileTraverser traverser = new FileTraverser() {
            @Override
            protected void onFile(File file) {
                AppMethodBeat.i(132911);
                // The boolean from delete is ignored, so an entry that cannot be removed, such as
                // a non-empty directory, is passed over without notice.
                file.delete();
                AppMethodBeat.o(132911);
            }
        };
        traverser.traverse(dirs, lastModifiedAfter, lastModifiedBefore);
        AppMethodBeat.o(132913);
    }
}
