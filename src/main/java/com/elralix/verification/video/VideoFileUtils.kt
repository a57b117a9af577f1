/*
 * Helpers that keep recorded videos in a "video" subfolder of a cache folder from CacheManager,
 * creating folders on demand and deleting files or whole folder trees.
 */
@file:JvmName("VideoFileUtils")

package com.elralix.verification.video

import android.text.TextUtils
import com.velvatra.android.amumu.cache2.CacheManager
import java.io.File

fun createDirs(vararg dirPath: String) {
    dirPath.forEach {
        val file = File(it)
        // An existing path is left alone even if it is a plain file, and the mkdirs result is not
        // checked.
        if (!file.exists() && !file.isDirectory) {
            file.mkdirs()
        }
    }
}

fun getCacheFolder(): String {
    return CacheManager.getInstance().getCache(1, "BxBase", "video-cache").folder.absolutePath
}

/**
 * 获取录制数据的路径
 */
fun getCachePath(cacheName: String): String {
    // The name is joined to the cache folder as a subfolder.
    val dir = File(getCacheFolder(), cacheName).absolutePath
    createDirs(dir)
    return dir
}

fun getVideoDir(): String = getCachePath("video")


/**
 * Only builds the path, though getVideoDir creates the folder; the file itself is not created
 * here.
 */
fun createVideoFile(): File {
    val videoName = "video_" + System.currentTimeMillis() + ".mp4"
    val path = "${getVideoDir()}/$videoName"
    return File(path)
}


/**
 * A null or empty path counts as already deleted.
 */
fun deleteFilePath(filePath: String?) = if (TextUtils.isEmpty(filePath)) {
    true
} else {
    deleteFile(File(filePath))
}

fun deleteFile(file: File?): Boolean {
    if (file == null) {
        return true
    }
    if (!file.exists()) {
        return true
    }
    if (file.isFile) {
        return file.delete()
    }
    if (!file.isDirectory) {
        return false
    }
    // Children are deleted depth-first without checking each result, so any leftover child makes
    // the final delete of this folder fail and return false; a null listing goes straight to that
    // delete.
    file.listFiles()?.forEach {
        if (it.isFile) {
            it.delete()
        } else if (it.isDirectory) {
            deleteFile(it)
        }
    }
    return file.delete()
}
