package solnolia

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * JPEG-encodes a bitmap, lowering the quality step by step until the bytes fit the limit (or the
 * lowest quality is reached).
 */
object BitmapCompressor {
    @JvmStatic
    fun compress(bitmap: Bitmap, maxBytes: Long): ByteArray {
        var quality = 100
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        return out.toByteArray()
    }
}
