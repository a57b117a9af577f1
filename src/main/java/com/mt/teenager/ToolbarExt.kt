/*
 * Adds LuxToolbar helpers that apply the toolbar icon font and add a left back item. The back item
 * forwards its clicks to the given activity's onBackPressed.
 */
package com.mt.teenager

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.ColorUtils as ResUtils
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem
import teenager.R

//更改字体
fun LuxToolbar.setBxFont() {
    AppMethodBeat.i(102981)
    setIconFont(ResUtils.getString(R.string.toolbar_icon_font))
    AppMethodBeat.o(102981)
}
//开启左边图标按钮
fun LuxToolbar.enableLeftBack(activity: BaseActivity) {
    AppMethodBeat.i(102990)
    setImmersionType(0)
    addLeftItem(
        ToolbarItem(1, R.string.icon_back)
            .setIconFont(ResUtils.getString(R.string.toolbar_icon_font))
            .setOnClickListener(View.OnClickListener {
                AppMethodBeat.i(104555)
                // Going through onBackPressed keeps any override, such as a step-back rule, in
                // force for toolbar clicks.
                activity.onBackPressed()
                AppMethodBeat.o(104555)
            })
    )
    AppMethodBeat.o(102990)
}
