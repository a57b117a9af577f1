package cityselect

import android.app.Activity
import com.velvatra.lux.widget.toolbar.LuxToolbar
import com.velvatra.lux.widget.toolbar.ToolbarItem

/**
 * Gives a screen's toolbar its back button: a tap acts as the back key.
 */
object ToolbarHelper {
    @JvmStatic
    fun setup(toolbar: LuxToolbar, activity: Activity) {
        if (toolbar.getItem(0) != null) {
            return
        }
        toolbar.addLeftItem(ToolbarItem(ToolbarItem.TYPE_TEXT, "返回").setOnClickListener {
            activity.onBackPressed()
        })
    }

    /** The look of a plain screen's toolbar: white, with a dark title. */
    @JvmStatic
    fun applyDefaultStyle(toolbar: LuxToolbar) {
        toolbar.setBackgroundColor(android.graphics.Color.WHITE)
    }
}
