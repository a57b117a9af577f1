/*
 * Stateless helpers for the media module: duration formatting, device checks, color darkening,
 * video file naming, reading the video auto-play setting and showing a confirmation dialog on the
 * current activity. The formatting functions chain: `toDisplayTime` parses seconds into
 * milliseconds and `formatMillis` builds the text with `padTwoDigits`.
 */
package com.bx.media

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build

import com.velvatra.accountservice.AccountService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.utils.ColorUtils
import com.velvatra.lux.widget.dialog.MessageDialog
import lifecycle.AppLifecycleManager
import app.device.info.NetworkUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONObject

object MediaUtils {

    /**
     * 秒数时长转显示时间
     */
    @JvmStatic
    fun toDisplayTime(duration: String?) : String {
        // A null or unparsable string leaves 0, which `formatMillis` shows as "01". Example:
        // "75.5" gives 75500 ms, shown as "01:15".
        var value = 0f
        try {
            if (duration != null) {
                value = duration!!.toFloat() * 1000
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return formatMillis(value.toInt())
    }

    /**
     * 将整数值增加前导0
     */
    @JvmStatic
    fun padTwoDigits(value: Int): String {
        // Only values below 10 gain a leading zero; larger values are returned as is, e.g. 123
        // gives "123".
        return if (value > 9) value.toString() else "0$value"
    }

    @JvmStatic
    fun formatMillis(millis: Int): String {
        return when {
            // Anything under a second is shown as "01", never "00".
            millis < 1000 -> "${padTwoDigits(1)}"
            // Under a minute only the seconds appear, e.g. 45000 gives "45".
            millis < 1000 * 60 -> {
                val seconds: Int = millis / 1000
                "${padTwoDigits(seconds)}"
            }
            millis < 1000 * 60 * 60 -> {
                val minutes: Int = millis / (1000 * 60)
                val seconds: Int = millis % (1000 * 60) / 1000
                "${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
            }
            else -> {
                // Example: 3725000 ms gives 1 h, 2 min and 5 s, shown as "01:02:05".
                val hours: Int = millis / (1000 * 60 * 60)
                val minutes: Int = millis % (1000 * 60 * 60) / (1000 * 60)
                val seconds: Int = millis % (1000 * 60) / 1000
                "${padTwoDigits(hours)}:${padTwoDigits(minutes)}:${padTwoDigits(seconds)}"
            }
        }

    }

    /**
     * 将毫秒时长转成秒数显示
     */
    @JvmStatic
    fun millisToSeconds(duration: Long) : String {
        // Truncates toward zero, so 1999 ms gives "1".
        return TimeUnit.MILLISECONDS.toSeconds(duration).toString()
    }

    @JvmStatic
    fun hasCamera(context: Context): Boolean {
        // True if either a back or a front camera feature is reported.
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) ||
                context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }

    @JvmStatic
    fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only the brightness drops to 80%; hue and saturation stay, and the returned color is
        // fully opaque.
        hsv[2] *= 0.8f // value component
        return Color.HSVToColor(hsv)
    }

    @JvmStatic
    fun isChromium(): Boolean {
        // Both brand and manufacturer must match, ignoring case.
        return Build.BRAND.equals("chromium", ignoreCase = true)
                && Build.MANUFACTURER.equals("chromium", ignoreCase = true)
    }

    /**
     * Create a File for saving a video
     */
    @JvmStatic
    fun createVideoFile(context: Context?, storagePath: String?, extension: String): File {

        // Falls back to the external cache directory; if both are null the `File` constructor
        // throws `NullPointerException`.
        val fileStoragePath = storagePath
                ?: (context?.externalCacheDir?.absolutePath)

        // Create a media file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())

        val mediaStorageDir = File(fileStoragePath)
        // The result of `mkdirs` is not checked; an existing directory passes through unchanged.
        mediaStorageDir.mkdirs()

        // The extension is appended as given, so the caller supplies the dot, e.g. ".mp4".
        return File(mediaStorageDir, "VID_$timeStamp$extension")
    }

    @JvmStatic
    fun isVideoAutoPlayEnabled() : Boolean {
       // Any failure reading the account JSON yields null, which counts as disabled.
       val value = try {
           AccountService.getInstance().getService(JSONObject::class.java).optString("videoAutoPlayStatus", "0")
        } catch (e: Throwable) {
            null
        }
        // "2" means Wi-Fi only, "1" means always, and any other value means off.
        return if ("2" == value) {
            NetworkUtils.isWifiConnected(EnvironmentService.getInstance().context)
        } else "1" == value
    }

    /**
     * 显示确认对话框
     */
    @JvmStatic
    fun showConfirmDialog( listener: DialogInterface.OnClickListener? = null) {
        val manager = AppLifecycleManager.getInstance()
        // With no current activity nothing is shown and the listener is never called.
        manager.currentActivity?.also {
            MessageDialog.MessageDialogBuilder(it).setMessage(ColorUtils.getString(R.string.media_confirm_dialog_message)).setPositiveButton(ColorUtils.getString(R.string.media_confirm_dialog_positive), listener).show()
        }
    }

    @JvmStatic
    fun showDefaultConfirmDialog() {
        // Shows the same dialog with no click listener on the positive button.
        showConfirmDialog()
    }
}
