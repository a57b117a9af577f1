/*
 * The sheet is a DialogFragment whose dialog holds one centered TextView per row in a vertical
 * LinearLayout, pinned to the screen bottom. ActionSheetBuilder fills the title and button list of
 * a single sheet. onCreateDialog reads them when the dialog is made, so they must be set before
 * show.
 */
package app.picker

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** Bottom action sheet of the H5 container: an optional title over one row per button; a click closes it. */
class H5ActionSheet : DialogFragment() {
    private var title: String? = null
    private val buttons = ArrayList<Pair<String?, View.OnClickListener?>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title and buttons are plain fields, not saved state, so the retained instance is what
        // keeps them across a configuration change.
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The title row gets no listener, so tapping it neither acts nor closes the sheet.
        title?.let { content.addView(row(it, null)) }
        buttons.forEach { (text, listener) -> content.addView(row(text, listener)) }
        val dialog = Dialog(context)
        dialog.setContentView(content)
        dialog.window?.setGravity(Gravity.BOTTOM)
        return dialog
    }

    private fun row(text: String?, listener: View.OnClickListener?): TextView = TextView(requireContext()).apply {
        this.text = text
        gravity = Gravity.CENTER
        // 48 dp in pixels; at density 2.0 that is 96 px.
        minHeight = (48 * resources.displayMetrics.density).toInt()
        if (listener != null) {
            setOnClickListener {
                // The caller's listener runs first, then the sheet closes; allowing state loss
                // avoids an exception after the state was saved.
                listener.onClick(it)
                dismissAllowingStateLoss()
            }
        }
    }

    /** Shows the sheet; without a fragment manager nothing is shown. */
    fun show(manager: FragmentManager?) {
        // An instance already added is not shown a second time.
        if (manager == null || isAdded) return
        show(manager, H5ActionSheet::class.java.simpleName)
    }

    class ActionSheetBuilder {
        private val sheet = H5ActionSheet()

        fun setTitle(title: String?): ActionSheetBuilder = apply { sheet.title = title }

        fun addButton(text: String?, listener: View.OnClickListener?): ActionSheetBuilder = apply {
            sheet.buttons.add(text to listener)
        }

        /**
         * Every build call returns the same sheet.
         */
        fun build(): H5ActionSheet = sheet
    }
}
