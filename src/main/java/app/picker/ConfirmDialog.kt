/*
 * Shows a confirm dialog whose title, message, button labels and click callbacks are copied from a
 * Builder when the dialog is constructed. initViews fills the dialog_confirm layout from those
 * fields and hides any view whose text is null or empty, while onStart sizes the window once it
 * exists. Either button runs its callback, if one is set, and then dismisses the dialog.
 */
package app.picker

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.velvatra.lux.utils.DensityUtils
import app.dialog.BaseDialogFragment

import com.bx.soraka.trace.core.AppMethodBeat

import res.R

import java.util.HashMap

class ConfirmDialog : BaseDialogFragment {

    constructor() : super()

    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var ensureText: String? = null

    private var ensureListener: Callback? = null
    private var cancelListener: Callback? = null

    /**
     * Copies each Builder field once, so later reassignments on the Builder do not reach this
     * dialog.
     */
    constructor(builder: ConfirmDialog.Builder) : super() {
        AppMethodBeat.i(76449)
        title = builder.title
        content = builder.content
        cancelText = builder.cancelText
        ensureText = builder.ensureText
        ensureListener = builder.ensureListener
        cancelListener = builder.cancelListener
        AppMethodBeat.o(76449)
    }

    override fun onStart() {
        AppMethodBeat.i(76396)
        super.onStart()
        val dialog = dialog
        val attributes = dialog?.window?.attributes

        // The width is 80 percent of the screen width, truncated by toInt: a width of 1080 gives
        // 864. A null dialog or window skips the resize.
        attributes?.width = (DensityUtils.getScreenWidth(context) * 0.8).toInt()

        dialog?.window?.attributes = attributes
        dialog?.setCanceledOnTouchOutside(false)
        AppMethodBeat.o(76396)
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_confirm
    }

    override fun initViews() {
        AppMethodBeat.i(76433)
        val tvTitle = rootView.findViewById<TextView>(R.id.tvTitle)
        val tvContent = rootView.findViewById<TextView>(R.id.tvContent)
        val tvCancel = rootView.findViewById<TextView>(R.id.tvCancel)
        val tvEnsure = rootView.findViewById<TextView>(R.id.tvEnsure)
        val barrier = rootView.findViewById<View>(R.id.barrier)

        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the title.
        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.text = title
        }

        if (TextUtils.isEmpty(content)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.text = content
        }

        if (TextUtils.isEmpty(cancelText)) {
            tvCancel.visibility = View.GONE
            // The barrier view is hidden together with the cancel button, which leaves only the
            // ensure button shown.
            barrier.visibility = View.GONE
        } else {
            tvCancel.text = cancelText
            tvCancel.setOnClickListener {
                // When a callback is present it runs before dismiss, and with no callback the
                // button still dismisses the dialog.
                if (cancelListener != null)
                    cancelListener!!.onClick()
                dismiss()
            }
        }

        // The ensure button is never hidden, and a null ensureText leaves it showing no text.
        tvEnsure.text = ensureText
        tvEnsure.setOnClickListener {
            if (ensureListener != null)
                ensureListener!!.onClick()
            dismiss()
        }
        AppMethodBeat.o(76433)
    }

    private var cache: HashMap<*, *>? = null

    fun clearCache() {
        AppMethodBeat.i(76489)
        if (cache != null) cache!!.clear()
        AppMethodBeat.o(76489)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(76495)
        super.onDestroyView()
        clearCache()
        AppMethodBeat.o(76495)
    }

    class Builder {

        internal var title: String? = null
        internal var content: String? = null
        internal var cancelText: String? = null
        internal var ensureText: String? = null

        internal var ensureListener: Callback? = null
        internal var cancelListener: Callback? = null


    }

    /**
     * A click notification with no arguments, used by both buttons.
     */
    interface Callback {
        fun onClick()
    }
}
