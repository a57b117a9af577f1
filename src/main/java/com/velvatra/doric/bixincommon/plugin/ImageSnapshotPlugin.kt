/*
 * Captures the host activity's window as a bitmap, crops it to a region given in dp by a script
 * call, writes the crop as a PNG under the app's cache directory, and resolves the promise with
 * the file path. snapshot reads the four numbers and calls captureWindow, which reads the decor
 * view's drawing cache. It then crops the result and hands it to saveScreenshot. That method
 * builds a timestamped path into screenshotPath, and writeBitmap does the file I/O and settles the
 * promise. When args is null, snapshot neither resolves nor rejects the promise.
 */
package com.velvatra.doric.bixincommon.plugin

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.Display
import android.view.View
import android.view.Window
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSNumber
import com.github.midatix.jscore.JavaValue
import com.github.midatix.jscore.JSObject
import com.velvatra.lux.utils.DensityUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin

@DoricPlugin(name = "BXImageSnapshotPlugin")
class ImageSnapshotPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {
    /**
     * Holds the path most recently built by saveScreenshot; each snapshot overwrites it.
     */
    private var screenshotPath: String? = null
    @DoricMethod
    fun snapshot(args: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(59504)
        if (args != null) {
            // Each property must be a JSNumber; a missing or differently typed value makes the
            // cast throw, and snapshot does not catch it.
            val x = args.getProperty("x") as JSNumber
            val y = args.getProperty("y") as JSNumber
            val width = args.getProperty("width") as JSNumber
            val height = args.getProperty("height") as JSNumber
            // The Doric context must be an Activity, since the window and window manager are read
            // from it.
            val activity = doricContext?.context as Activity

            val bitmap = captureWindow(activity)

            if (bitmap != null) {
                // crop the window capture to the requested region, converted from dp to px
                val bitmapNew = Bitmap.createBitmap(bitmap,
                    DensityUtils.dp2px(x.toInt()),
                    DensityUtils.dp2px(y.toInt()),
                    DensityUtils.dp2px(width.toInt()),
                    DensityUtils.dp2px(height.toInt())
                )

                saveScreenshot(activity, bitmapNew, promise)
            }

        }
        AppMethodBeat.o(59504)

    }

    private fun saveScreenshot(
        context: Context,
        bitmap: Bitmap,
        promise: DoricPromise?
    ) {
        AppMethodBeat.i(59530)
        val curDate = Date(System.currentTimeMillis())
        // The name has one-second resolution, so two snapshots within the same second get the same
        // path and the later write replaces the earlier file.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(curDate)
        val date = "$dateFormat.png"
        val folderPath = context.cacheDir?.path + File.separator + "briralio" + File.separator + "Screenshots";
        screenshotPath = folderPath + File.separator + date

        writeBitmap(bitmap, screenshotPath, promise)

        AppMethodBeat.o(59530)

    }

    private fun writeBitmap(
        bitmap: Bitmap,
        path: String?,
        promise: DoricPromise?
    ) {
        AppMethodBeat.i(59566)
        try {
            val imageFile = File(path)
            val parent = imageFile.parentFile
            // Missing parent folders are created first so that createNewFile and the stream can
            // open the file.
            if (!parent.exists()) {
                parent.mkdirs()
            }
            imageFile.createNewFile()
            val fos = FileOutputStream(File(path))
            // PNG is lossless, so Bitmap.compress ignores the quality value of 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.flush()
            fos.close()
            // The script receives the absolute path of the written file as the resolved value.
            val result = JavaValue(path)
            promise?.resolve(result)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            val error = JavaValue(e.localizedMessage)
            promise?.reject(error)
        } catch (e: IOException) {
            e.printStackTrace()
            val error = JavaValue(e.localizedMessage)
            promise?.reject(error)
        }

        AppMethodBeat.o(59566)
    }

    private fun captureWindow(activity: Activity): Bitmap? {
        AppMethodBeat.i(59594)
        val window: Window = activity.window
        val view: View = window.decorView
        // The drawing cache must be enabled and built before drawingCache returns the rendered
        // decor view.
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        val display: Display = activity.windowManager.getDefaultDisplay()
        val widths: Int = display.width
        val heights: Int = activity.windowManager.getDefaultDisplay().height
        val statusBarHeights = 0
        var screenShot: Bitmap
        // With statusBarHeights at 0, the copy starts at the top of the decor view and spans the
        // default display's width and height.
        screenShot = Bitmap.createBitmap(bitmap, 0, statusBarHeights, widths, heights)
        // The cache is released only after createBitmap has produced the cropped copy.
        view.destroyDrawingCache()
        AppMethodBeat.o(59594)
        return screenShot
    }
}
