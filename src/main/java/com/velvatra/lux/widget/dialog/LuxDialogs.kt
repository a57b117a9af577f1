/*
 * Collects a message dialog's title, text and one confirming button through chained setters, then
 * passes them to a platform AlertDialog.Builder in build. build creates the dialog but does not
 * show it; the caller shows the result.
 */
package com.velvatra.lux.widget.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

/** Builders of the lux kit's dialogs. */
object LuxDialogs {

    /** A message dialog: title, text and one confirming button (which closes it). */
    class MessageDialogBuilder(private val context: Context) {
        private var title: CharSequence? = null
        private var content: CharSequence? = null
        private var positiveText: CharSequence? = null
        private var positiveListener: DialogInterface.OnClickListener? = null

        /**
         * Setters only store values, so their order does not matter, and a repeated call replaces
         * the earlier value.
         */
        fun setTitle(title: CharSequence?): MessageDialogBuilder = apply { this.title = title }

        fun setContent(content: CharSequence?): MessageDialogBuilder = apply { this.content = content }

        fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?): MessageDialogBuilder = apply {
            positiveText = text
            positiveListener = listener
        }

        fun build(): Dialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(positiveText, positiveListener)
            .create()
    }
}
