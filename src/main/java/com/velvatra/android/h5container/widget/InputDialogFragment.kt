/*
 * Shows a bottom-anchored, full-width dialog for entering one line of text, configured through the
 * Bundle that newInstance builds. initViews reads that Bundle, prefills or hints the field,
 * applies an optional length limit and opens the keyboard. A text watcher keeps the submit button
 * enabled only while the field holds non-blank text. Tapping submit passes the text to the
 * TextInputListener, clears the field, hides the keyboard and dismisses the dialog. Listeners must
 * be set before the dialog starts, because onStart is where the dismiss listener is attached.
 */
package com.velvatra.android.h5container.widget

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.util.StringUtils
import com.velvatra.lux.utils.DensityUtils
import app.dialog.BaseDialogFragment
import h5.R
import keyboard.KeyboardUtils

class InputDialogFragment : BaseDialogFragment() {
    /**
     * Gravity.BOTTOM anchors the dialog window to the bottom edge; onStart then stretches it to
     * the full screen width.
     */
    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    private var editText: EditText? = null
    private var submitButton: TextView? = null
    private var listener: TextInputListener? = null
    /**
     * Stored rather than applied at once because the Dialog is only reachable from onStart. A
     * listener set after onStart takes effect only on the next start.
     */
    private var dismissListener2: DialogInterface.OnDismissListener? = null

    fun setListener(listener: TextInputListener?) {
        this.listener = listener
    }

    fun setDismissListener(dismissListener: DialogInterface.OnDismissListener?) {
        dismissListener2 = dismissListener
    }

    override fun getLayoutRes(): Int {
        return R.layout.lux_h5_dialog_compact_input
    }

    override fun onStart() {
        AppMethodBeat.i(78026)
        super.onStart()
        val attributes = dialog?.window?.attributes
        // The width is reset on each start so the window spans the screen even if the layout or
        // base class gives it a smaller size.
        attributes?.width = DensityUtils.getScreenWidth(context)
        dialog?.window?.attributes = attributes
        dialog?.setOnDismissListener(dismissListener2)
        dialog?.setCanceledOnTouchOutside(true)
        AppMethodBeat.o(78026)
    }

    override fun initViews() {
        AppMethodBeat.i(78053)
        editText = rootView.findViewById(R.id.et_compact_input)
        submitButton = rootView.findViewById(R.id.tv_submit)
        // The watcher is added before setupInput runs, so a prefilled value already fires
        // afterTextChanged and enables the button. With no value, the button keeps its layout
        // state until the first edit.
        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                AppMethodBeat.i(72062)
                AppMethodBeat.o(72062)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                AppMethodBeat.i(72072)
                AppMethodBeat.o(72072)
            }

            override fun afterTextChanged(s: Editable) {
                AppMethodBeat.i(72080)
                updateSubmitButton()
                AppMethodBeat.o(72080)
            }
        })
        // Assigning replaces any imeOptions from the layout. NO_EXTRACT_UI stops the keyboard from
        // taking over the screen with its own full-screen editor, for example in landscape.
        editText?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        val hint = arguments?.getString("hint")
        // These keys must match the ones newInstance writes. A missing key gives 0, which
        // setupInput treats as no limit.
        val maxLength = arguments?.getInt("maxLength", 0) ?: 0
        val value = arguments?.getString("value")
        setupInput(hint, maxLength, value)
        submitButton?.setOnClickListener {
            AppMethodBeat.i(74671)
            onConfirm()
            AppMethodBeat.o(74671)
        }
        // The 100 ms delay gives the view time to attach and take focus, since the keyboard
        // usually will not open for a view that is not yet shown.
        editText?.postDelayed(Runnable {
            AppMethodBeat.i(82157)
            editText?.let { KeyboardUtils.showKeyboard(it) }
            AppMethodBeat.o(82157)
        }, 100L)
        AppMethodBeat.o(78053)
    }

    private fun updateSubmitButton() {
        AppMethodBeat.i(78070)
        val content = editText?.text?.toString()
        // A whitespace-only field such as "   " leaves the button disabled, so a blank entry
        // cannot be submitted by tapping.
        if (StringUtils.isNotBlank(content)) {
            submitButton?.isEnabled = true
        } else {
            submitButton?.isEnabled = false
        }
        AppMethodBeat.o(78070)
    }

    private fun setupInput(hint: String?, maxLength: Int, value: String?) {
        AppMethodBeat.i(78093)
        // A prefilled value wins over the hint, so the hint is set only when the value is null or
        // empty.
        if (StringUtils.isNotEmpty(value)) {
            setText(value)
        } else {
            setHint(hint)
        }
        // The filter is installed after the initial text is set, so it limits later typing but
        // does not cut a longer prefilled value. For example, maxLength 20 with a 25-character
        // value keeps all 25 characters.
        if (maxLength > 0) {
            setMaxLength(maxLength)
        }
        AppMethodBeat.o(78093)
    }

    val inputText: String
        get() {
            AppMethodBeat.i(78103)
            val content = editText?.text.toString()
            AppMethodBeat.o(78103)
            return content
        }

    private fun onConfirm() {
        AppMethodBeat.i(78113)
        val content = editText?.text.toString()
        // The isEmpty check only looks at length. Whitespace-only text would still reach the
        // listener, but the submit button is disabled for such text.
        if (!TextUtils.isEmpty(content)) {
            listener?.onTextConfirmed(content)
        }
        // Clearing, hiding the keyboard and dismissing happen even when nothing was sent to the
        // listener.
        editText?.setText("")
        KeyboardUtils.hideKeyboard(editText)
        dismiss()
        AppMethodBeat.o(78113)
    }

    private fun setText(text: String?) {
        AppMethodBeat.i(78127)
        editText?.setText(text)
        // Moves the cursor to the end of the new text. For example, "abc" gives selection 3. A
        // null text leaves the selection unchanged.
        text?.length?.let { editText?.setSelection(it) }
        AppMethodBeat.o(78127)
    }

    private fun setHint(hint: CharSequence?) {
        AppMethodBeat.i(78130)
        editText?.hint = hint
        AppMethodBeat.o(78130)
    }

    fun setMaxLength(length: Int) {
        AppMethodBeat.i(78133)
        // This replaces every existing filter with one LengthFilter. Calling it before initViews
        // has no effect because editText is still null.
        editText?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
        AppMethodBeat.o(78133)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(78179)
        super.onDestroyView()
        AppMethodBeat.o(78179)
    }

    companion object {
        /**
         * 创建浮层
         *
         * @param hint 输入提示
         * @param maxLength 最大输入长度
         * @return DialogFragment
         */
        fun newInstance(hint: String?, maxLength: Int, defaultValue: String?): InputDialogFragment {
            AppMethodBeat.i(84024)
            val args = Bundle()
            args.putString("hint", hint)
            args.putInt("maxLength", maxLength)
            // The default value is stored under "value", which initViews reads back and passes to
            // setupInput.
            args.putString("value", defaultValue)
            val fragment = InputDialogFragment()
            fragment.arguments = args
            AppMethodBeat.o(84024)
            return fragment
        }
    }
}
