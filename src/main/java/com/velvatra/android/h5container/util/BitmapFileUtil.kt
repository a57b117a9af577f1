/*
 * Helpers for moving image and file data between forms: saving a Bitmap to disk with a toast and a
 * media scan, converting between Base64 text, Bitmaps and files, creating files and folders, and
 * hashing a file to lowercase MD5 hex. Each public method stands alone, except that createFile
 * relies on ensureDirectory for the parent folder and fileMd5 chains computeMd5 into the private
 * toHex. Every method brackets its body with AppMethodBeat.i and AppMethodBeat.o using one shared
 * id, so each early return and rethrow calls o first.
 */
package com.velvatra.android.h5container.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast

import com.bx.soraka.trace.core.AppMethodBeat

import com.bx.imagepicker.imagepick.util.ImageCaptureUtils

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.DigestInputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object BitmapFileUtil {
    /**
     * 保存图片
     *
     * @param path
     * @param mBitmap
     * @param quality 图片压缩的比例为quality
     */
    fun saveBitmap(context: Context?, path: String, mBitmap: Bitmap?, quality: Int) {
        AppMethodBeat.i(82673)
        val f = File(path)
        // use closes the stream even if compress throws. Any failure, including opening the file,
        // lands in the catch and shows the failure toast.
        try {
            val out: OutputStream = FileOutputStream(f)
            out.use {
                mBitmap?.compress(Bitmap.CompressFormat.PNG, quality, out)
                out.flush()
            }
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
        }
        // The media scan runs after both success and failure, so a failed save still scans the
        // path.
        ImageCaptureUtils.scanFile(context, f)
        AppMethodBeat.o(82673)
    }

    /**
     * base64 转为 Bitmap
     */
    fun base64ToBitmap(base64Data: String): Bitmap? {
        AppMethodBeat.i(82682)
        val bitmap = try {
            // Only this exact PNG data-URI prefix is stripped. Any other prefix leaves non-Base64
            // characters, which makes decode throw and the method return null. decodeByteArray
            // itself returns null for bytes that are not an image.
            val decodedString = Base64.decode(base64Data.replace("data:image/png;base64,", ""), Base64.DEFAULT)
            BitmapFactory.decodeByteArray(decodedString, 0, decodedString?.size ?: 0)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        AppMethodBeat.o(82682)
        return bitmap
    }

    /**
     * Bitmap 转为 base64
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        AppMethodBeat.i(82700)
        var result: String? = null
        var baos: ByteArrayOutputStream? = null
        if (null == bitmap) {
            AppMethodBeat.o(82700)
            return null
        }
        try {
            baos = ByteArrayOutputStream()
            // The format is JPEG at quality 100, so any alpha channel is dropped. Base64.DEFAULT
            // wraps output lines, so the result contains newlines.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            baos.flush()
            result = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                baos?.close()
                // The input bitmap is recycled here on every non-null path, so callers must not
                // draw or reuse it after this call.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(82700)
        return result
    }

    /**
     * file 转为 base64
     */
    fun fileToBase64(file: File?): String? {
        AppMethodBeat.i(82745)
        if (file == null) {
            AppMethodBeat.o(82745)
            return null
        }
        var result: String? = null
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
            // The buffer is sized from available() and filled by one read call. An empty file
            // yields an empty string, and a missing file yields null. The output uses the same
            // line-wrapped DEFAULT Base64 as bitmapToBase64.
            val bytes = ByteArray(inputStream.available())
            inputStream.read(bytes)
            inputStream.close()
            result = Base64.encodeToString(bytes, Base64.DEFAULT)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(82745)
        return result
    }

    /**
     * 创建文件
     * @return 文件已存在时返回其是否为普通文件，否则返回是否创建成功
     */
    fun createFile(file: File?): Boolean {
        AppMethodBeat.i(82752)
        if (file == null) {
            AppMethodBeat.o(82752)
            return false
        }
        // An existing path counts as success only when it is a regular file; an existing directory
        // returns false.
        if (file.exists()) {
            val b = file.isFile
            AppMethodBeat.o(82752)
            return b
        }
        // A File with no parent path gives null here, which ensureDirectory turns into false.
        val success = ensureDirectory(file.parentFile)
        if (success) {
            try {
                // createNewFile returns false if the file appeared after the exists check.
                val b = file.createNewFile()
                AppMethodBeat.o(82752)
                return b
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(82752)
        return false
    }

    /**
     * 保证指定 directory 为存在的文件夹
     *
     * ensure a directory exists, trying to create one (and parents) if necessary
     *
     * @param directory
     * @return true if the specified directory is an existing folder at the end of the method
     */
    fun ensureDirectory(directory: File?): Boolean {
        AppMethodBeat.i(82757)
        val ret = if (directory == null) {
            false
        } else {
            // mkdirs also creates missing parents. An existing plain file at this path returns
            // false.
            if (directory.exists()) {
                directory.isDirectory
            } else {
                directory.mkdirs()
            }
        }
        AppMethodBeat.o(82757)
        return ret
    }

    /**
     * 获取文件 md5
     */
    fun fileMd5(file: File?): String? {
        AppMethodBeat.i(82777)
        // A null file or a read failure gives null bytes, and toHex turns that into an empty
        // string, so callers get "" rather than null.
        val bytes = computeMd5(file)
        val hex = toHex(bytes)
        AppMethodBeat.o(82777)
        return hex
    }


    /**
     * 计算文件的MD5值
     * 通过 MessageDigest 的 digest() 方法计算消息摘要（byte[]形式返回）。
     * 通过将 byte 转换成十六进制表示即得到 MD5 值。
     */
    fun computeMd5(file: File?): ByteArray? {
        AppMethodBeat.i(82803)
        var ret: ByteArray? = null
        if (file == null) {
            AppMethodBeat.o(82803)
            return null
        }
        var dis: DigestInputStream? = null
        try {
            // DigestInputStream feeds every byte it reads into the MD5 digest, so draining the
            // stream is all the hashing needs.
            dis = DigestInputStream(FileInputStream(file), MessageDigest.getInstance("MD5"))
            // 提高读取的速度
            val bytes = ByteArray(256 * 1024)
            // read returns -1 at end of file, which ends the loop. With a non-empty buffer it does
            // not return 0 before that.
            @Suppress("ControlFlowWithEmptyBody") // try continue read
            while (dis.read(bytes) > 0) {
            }
            // digest() returns the 16-byte hash and resets the digest.
            ret = dis.messageDigest.digest()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                dis?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(82803)
        return ret
    }


    /**
     * Object initializers run in textual order, so this i and the o in the later init block
     * bracket the creation of HEX_DIGITS.
     */
    init {
        AppMethodBeat.i(82841)
    }

    private val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )

    init {
        AppMethodBeat.o(82841)
    }

    /**
     * Converts byte array to hex string.
     *
     * @param bytes byte array to be converted
     * @return hex string representation of bytes array
     */
    private fun toHex(bytes: ByteArray?): String {
        AppMethodBeat.i(82823)
        if (bytes == null) {
            AppMethodBeat.o(82823)
            return ""
        }
        val n = bytes.size
        if (n <= 0) {
            AppMethodBeat.o(82823)
            return ""
        }
        // Each byte takes two hex characters. n shl 1 is 2n, so a 16-byte MD5 gives 32 characters.
        val chars = CharArray(n shl 1)
        // toHex each byte in bytes
        var i = 0
        var index = 0
        while (i < n) {
            // 高 4 位
            val b: Int = bytes[i].toInt()
            // Bytes are signed, so b is sign-extended, and the mask keeps only the high nibble.
            // For example, 0xAB is -85: -85 shr 4 is -6, and -6 and 0xf is 10, giving 'a'; -85 and
            // 0xf is 11, giving 'b'.
            chars[index++] = HEX_DIGITS[b shr 4 and 0xf]
            // 去掉原来的头部 4 位
            chars[index++] = HEX_DIGITS[b and 0xf]
            i++
        }
        val ret = String(chars)
        AppMethodBeat.o(82823)
        return ret
    }

    /**
     * A null argument does nothing. Checked exceptions from close are swallowed, but a
     * RuntimeException is rethrown after calling o so the trace pair stays balanced.
     */
    fun closeQuietly(closeable: Closeable?) {
        AppMethodBeat.i(82828)
        if (closeable != null) {
            try {
                closeable.close()
            } catch (e: RuntimeException) {
                AppMethodBeat.o(82828)
                throw e
            } catch (e: Exception) {
                // swallow
            }
        }
        AppMethodBeat.o(82828)
    }
}
