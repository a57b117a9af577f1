/*
 * Draws a tall image scaled to the view's width, decoding only the rows that fit the view; when
 * the window starting at pullOffset runs past the image's bottom, the rest of the view is filled
 * with rows from the image's top. setImageRaw reads the image size and creates a
 * BitmapRegionDecoder, then requests layout, and onMeasure computes the scale and window height
 * that onDraw needs before it draws anything. Each onDraw decodes up to two regions, draws them
 * into the upper and lower parts of the view and recycles them. setTotalTime derives framePeriod
 * and perDistance from the image height and a duration. A decode error sets decodeFailed, which
 * stops later drawing.
 */
package com.mt.login.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.InputStream
import log.Logger

/**
 * 按区域解码并绘制长图，超出图片底部的部分从图片顶部接续绘制
 */
class AutoPullView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val TAG = "AUTO-PULL"

    /**
     * Integer division gives 16; period uses it as the default frame period.
     */
    private val step = 1000 / 60
    private var decoder: BitmapRegionDecoder? = null
    private var imageWidth = 0
    private var imageHeight = 0
    private var regionWidth = 0
    private var regionHeight = 0
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * View width divided by image width; multiplies image rows into view pixels.
     */
    private var scale = 0.0

    /**
     * 图片展示偏移
     */
    private var pullOffset = 0

    private var framePeriod: Long = 0
    private val decodeOptions = BitmapFactory.Options()
    private val topSrcRect = Rect()
    private val topDstRect = Rect()
    private val bottomDstRect = Rect()
    private val bottomSrcRect = Rect()
    /**
     * Image rows moved per frame; period may raise it.
     */
    internal var perDistance = 1
    /**
     * 120000 by default.
     */
    private var totalTime = 1000 * 60 * 2.toLong()

    private var decodeFailed = false

    fun setImageRaw(imageResource: Int) {
        AppMethodBeat.i(2029)
        var inputStream: InputStream? = null
        // Any error while opening or loading is only printed, and the stream is closed either way.
        try {
            inputStream = resources.openRawResource(imageResource)
            loadImageStream(inputStream)
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            inputStream?.close()
        }
        AppMethodBeat.o(2029)
    }

    fun setTotalTime(totalTime: Long) {
        AppMethodBeat.i(2035)
        this.totalTime = totalTime
        // period reads imageHeight, so the result depends on the image having been loaded first.
        this.framePeriod = period
        AppMethodBeat.o(2035)
    }

    /**
     * Returns the frame period and may raise perDistance. With imageHeight 12000 and totalTime
     * 120000, unit is 0.1 and 16 * 0.1 = 1.6 is not above 1, so the result is 1 / 0.1 = 10. With
     * imageHeight 240000, unit is 2, so perDistance becomes 32 and the result stays 16.
     */
    private val period: Long
        get() {
            var result = step.toLong()
            val unit = imageHeight.toDouble() / this.totalTime
            if (step * unit > perDistance) {
                perDistance = (step * unit).toInt()
            } else {
                result = (perDistance / unit).toLong()
            }
            return result
        }

    private fun loadImageStream(stream: InputStream): Int {
        AppMethodBeat.i(2048)
        // Bounds must be read first because imageWidth and imageHeight come from decodeOptions;
        // requestLayout then lets onMeasure compute the scale.
        readBounds(stream, decodeOptions)
        decoder = BitmapRegionDecoder.newInstance(stream, false)
        imageWidth = decodeOptions.outWidth
        imageHeight = decodeOptions.outHeight
        requestLayout()
        val result = decodeOptions.outHeight
        AppMethodBeat.o(2048)
        return result
    }

    /**
     * 读取图片的大小
     */
    private fun readBounds(stream: InputStream, options: BitmapFactory.Options) {
        AppMethodBeat.i(2052)
        // In bounds-only mode decodeStream fills outWidth and outHeight without building a bitmap.
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.RGB_565
        BitmapFactory.decodeStream(stream, null, options)
        // decodeRegion reuses this options object, so it must leave bounds-only mode; RGB_565
        // stays set for the decoded regions.
        options.inJustDecodeBounds = false
        AppMethodBeat.o(2052)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        AppMethodBeat.i(2056)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (decoder != null && measuredWidth != 0) {
            computeScale()
        }
        AppMethodBeat.o(2056)
    }

    /**
     * 缩放的比例
     */
    private fun computeScale() {
        AppMethodBeat.i(2068)
        viewWidth = measuredWidth
        viewHeight = measuredHeight

        scale = viewWidth.toDouble() / imageWidth
        regionWidth = imageWidth
        // Example: a view of 1080 by 1920 and an image 540 wide give scale 2.0 and a window of 960
        // image rows.
        regionHeight = (viewHeight / scale).toInt()

        // Only the first measure sets topSrcRect; later, onDraw rewrites its top and bottom while
        // left and right keep these values.
        if (topSrcRect.right == 0) resetRect(topSrcRect)
        AppMethodBeat.o(2068)
    }

    private fun resetRect(rect: Rect) {
        rect.left = 0
        rect.top = 0
        rect.right = regionWidth
        rect.bottom = regionHeight
    }

    override fun onDraw(canvas: Canvas) {
        AppMethodBeat.i(2133)
        super.onDraw(canvas)
        if (decoder == null || topSrcRect.right == 0 || viewHeight >= imageHeight) {
            AppMethodBeat.o(2133)
            return
        }
        // 解码失败
        if (decodeFailed) {
            AppMethodBeat.o(2133)
            return
        }

        val bottomPicRectHeight = getBottomPicRectHeight()

        //定位顶部图片绘制区域
        topSrcRect.top = pullOffset % imageHeight
        topSrcRect.bottom = topSrcRect.top + regionHeight - bottomPicRectHeight

        if (bottomPicRectHeight == 0 && topSrcRect.bottom - topSrcRect.top < regionHeight) {
            topSrcRect.top = 0
            topSrcRect.bottom = regionHeight
        }

        // A negative start is shifted by imageHeight, e.g. -300 in a 5000-row image becomes 4700.
        setTopPicRectByBottomHeight(bottomPicRectHeight)
        //修复绘制区域超过图片大小
        if (topSrcRect.bottom > imageHeight) {
            topSrcRect.bottom = imageHeight
        }
        if (topSrcRect.bottom - topSrcRect.top > regionHeight) {
            topSrcRect.top = imageHeight - (regionHeight - bottomPicRectHeight)
        }

        if (topSrcRect.bottom > 0 && topSrcRect.top < imageHeight) {
            val bitmap = decodeRegion(topSrcRect)
            topDstRect.left = 0
            topDstRect.right = viewWidth
            topDstRect.top = 0
            // The upper part ends where the wrapped rows begin in view pixels, e.g. 1920 - 460 *
            // 2.0 = 1000.
            topDstRect.bottom = (viewHeight - bottomPicRectHeight * scale).toInt()
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, topDstRect, null)
                // Each frame decodes new bitmaps, so each one is recycled right after drawing.
                bitmap.recycle()
            }
        }

        // The lower part is drawn only when 1 to regionHeight rows wrap around.
        if (1 <= bottomPicRectHeight && regionHeight >= bottomPicRectHeight) {
            bottomSrcRect.left = 0
            bottomSrcRect.right = regionWidth
            bottomSrcRect.top = 0
            bottomSrcRect.bottom = bottomPicRectHeight
            val bitmap = decodeRegion(bottomSrcRect)
            bottomDstRect.left = 0
            bottomDstRect.right = viewWidth
            bottomDstRect.top = (viewHeight - bottomPicRectHeight * scale).toInt()
            bottomDstRect.bottom = viewHeight
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, bottomDstRect, null)
                bitmap.recycle()
            }
        }
        AppMethodBeat.o(2133)
    }

    private fun decodeRegion(rect: Rect): Bitmap? {
        AppMethodBeat.i(2144)
        return try {
            val regionBitmap = decoder?.decodeRegion(rect, decodeOptions)
            AppMethodBeat.o(2144)
            regionBitmap
        } catch (e: Throwable) {
            // Any Throwable, out-of-memory included, stops later drawing; null makes onDraw skip
            // drawBitmap.
            decodeFailed = true
            System.gc()
            Soraka.logError("AutoPullView", "DecodeBitmapError", "pull distances: $pullOffset", e.message)
            Logger.error(TAG, "DecodeBitmapError", e)
            AppMethodBeat.o(2144)
            null
        }
    }

    private fun setTopPicRectByBottomHeight(bottomPicRectHeight: Int) {
        //修复top 顶部画取绘制区域超过底部
        if (topSrcRect.top > imageHeight) {
            topSrcRect.top = topSrcRect.top % imageHeight
            topSrcRect.bottom = topSrcRect.top + regionHeight - bottomPicRectHeight
        }
        //修复top 顶部画绘取区域低于底部
        if (topSrcRect.top < 0) {
            topSrcRect.top += imageHeight
            topSrcRect.bottom = topSrcRect.top + regionHeight - bottomPicRectHeight
        }
    }


    /**
     * 底部露在外边的部分
     */
    private fun getBottomPicRectHeight(): Int {
        // Rows taken from the image's top. With imageHeight 5000 and regionHeight 960, pullOffset
        // 4500 gives 5460 % 5000 = 460 rows; pullOffset 1000 gives 1960, above 960, so 0.
        val temp = (pullOffset + regionHeight) % imageHeight
        return if (temp > regionHeight) 0 else temp
    }
}
