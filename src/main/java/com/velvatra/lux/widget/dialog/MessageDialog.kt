/*
 * Collects a message dialog's texts, up to two buttons, whether it can be cancelled, and a dismiss
 * action through chained setters. Only show reads these values: it builds a platform AlertDialog
 * and displays it at once. Without a context, show returns null and nothing appears.
 */
package com.velvatra.lux.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/** The lux kit's message dialog: title, message and up to two buttons, each closing it. */
class MessageDialog private constructor() {

    class MessageDialogBuilder(private val context: Context?) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null
        private var negativeText: CharSequence? = null
        private var negativeListener: DialogInterface.OnClickListener? = null
        private var cancelable = true
        private var dismissAction: Runnable? = null

        fun setTitle(title: CharSequence?): MessageDialogBuilder = apply { this.title = title }

        fun setMessage(message: CharSequence?): MessageDialogBuilder = apply { this.message = message }

        fun setCancelable(cancelable: Boolean): MessageDialogBuilder = apply { this.cancelable = cancelable }

        /** Runs once the dialog is gone, whichever way it was closed. */
        fun setDismissAction(action: Runnable?): MessageDialogBuilder = apply { dismissAction = action }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): MessageDialogBuilder = apply {
            positiveText = text
            positiveListener = listener
        }

        fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): MessageDialogBuilder = apply {
            negativeText = text
            negativeListener = listener
        }

        /** Shows the dialog; nothing is shown (null) without a context. */
        fun show(): Dialog? {
            val context = context ?: return null
            val builder = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, positiveListener)
                .setOnDismissListener { dismissAction?.run() }
            // The negative button is added only when it has text, so a listener given with null
            // text is dropped and the dialog has one button.
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener)
            }
            // show both creates and displays the dialog, so the returned Dialog is already on
            // screen.
            return builder.show()
        }
    }
}
