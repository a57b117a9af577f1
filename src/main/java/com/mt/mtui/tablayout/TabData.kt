/*
 * Describes one tab for a tab layout: its fragment, title, icons, badge and optional fragment id,
 * plus the icon aspect ratios kept as strings. The ratio getters turn those strings into floats
 * and give -1 when a ratio is missing or cannot be parsed. isRatioTab and getRatioScale are built
 * on those getters.
 */
package com.mt.mtui.tablayout

import android.text.TextUtils
import androidx.fragment.app.Fragment

internal data class TabData @JvmOverloads constructor(val fragment: Fragment?,
                            val title: String?,
                            private val showType: String?,
                            val selectedIcon: String?,
                            val unSelectedIcon: String?,
                            private val selectedIconRatio: String?,
                            private val unSelectedIconRatio: String?,
                            val badge: String?, val fragmentId: Long? = null) {

    fun isRatioTab(): Boolean {
        // True only when showType is exactly "2", both icons are non-empty, and both ratios parse
        // to positive values; a blank ratio gives -1 and so returns false.
        return "2" == showType && !TextUtils.isEmpty(selectedIcon) && !TextUtils.isEmpty(unSelectedIcon) && getSelectedIconRatio() > 0f && getUnSelectedIconRatio() > 0f
    }

    fun getSelectedIconRatio(): Float {
        // Null gives -1f, and so does a parse failure such as "abc"; "1.5" gives 1.5f.
        return try {
            selectedIconRatio?.toFloat() ?: -1f
        } catch (t: Throwable) {
            -1f
        }
    }

    fun getUnSelectedIconRatio(): Float {
        return try {
            unSelectedIconRatio?.toFloat() ?: -1f
        } catch (t: Throwable) {
            -1f
        }
    }

    /**
     * For example, unselected "1" and selected "2" give 0.5. Call this only after isRatioTab
     * holds, because two missing ratios give -1/-1 = 1.
     */
    fun getRatioScale(): Float = getUnSelectedIconRatio() / getSelectedIconRatio()

    override fun toString(): String =
        "BXTabData(fragment=$fragment, title=$title, showType=$showType, selectedIcon=$selectedIcon, unSelectedIcon=$unSelectedIcon, selectedIconRatio=$selectedIconRatio, unSelectedIconRatio=$unSelectedIconRatio, badge=$badge, fragmentId=$fragmentId)"
}
