/*
 * Reports the bytes available on the data partition, computed as StatFs available blocks times
 * block size. The multiplication is done in long.
 */
package com.bx.core.utils;

import android.os.Environment;
import android.os.StatFs;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.File;

/**
 * 本地存储相关工具类
 */

public class StorageUtils {

    /**
     * data 分区可用空间（字节）
     */
    public static long getAvailableDataSize() {
        AppMethodBeat.i(74314);
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        // Waring，这里能够获取到的空间， 不一定是真实能用的空间； 只适合做参考
        long availableBlocks = stat.getAvailableBlocksLong();
        AppMethodBeat.o(74314);
        return availableBlocks * blockSize;
    }

}
