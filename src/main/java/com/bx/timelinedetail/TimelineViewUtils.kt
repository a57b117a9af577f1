/*
 * Static view helpers for timeline screens: one applies a bundled font to text views, and the
 * other loads a like animation from assets. Both take their context from the EnvironmentService
 * singleton, so callers pass no context.
 */
package com.bx.timelinedetail

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.github.penfeizhou.animation.apng.APNGDrawable as ApngDrawable
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.timeline.TimelineResources
import com.velvatra.environment.EnvironmentService
import kotlin.jvm.JvmStatic

/**
 * Timeline相关视图工具
 */
object TimelineViewUtils {

    /**
     * 设置字体
     *
     * @param views 需要设置字体的 [TextView]
     */
    @JvmStatic
    fun applyTypeface(vararg views: TextView) {
        AppMethodBeat.i(37296)
        // Any failure while loading the font is printed and swallowed, leaving the views'
        // typefaces as they were; a null font also changes nothing.
        try {
            val environmentService = EnvironmentService.getInstance()
            val typefaceLocal: Typeface? = ResourcesCompat.getFont(environmentService.context, TimelineResources.FontRes.timeline_font)
            typefaceLocal?.let {
                views.forEach { view ->
                    view.typeface = it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            AppMethodBeat.o(37296)
        }
    }

    @JvmStatic
    fun createLikeApng(
        isLike: Boolean
    ): ApngDrawable {
        AppMethodBeat.i(37322)
        val environmentService = EnvironmentService.getInstance()
        // The asset is chosen inversely to the flag: false loads the timeline_new_icon_like file
        // and true loads the unlike one.
        val apngDrawable = ApngDrawable.fromAsset(
            environmentService.context,
            if (!isLike) "apng/timeline_new_icon_like_apng22.png" else "apng/timeline_new_icon_unlike_apng2.png"
        )
        // A loop limit of 1 plays the animation once instead of repeating it.
        apngDrawable.setLoopLimit(1)
        AppMethodBeat.o(37322)
        return apngDrawable
    }

}
