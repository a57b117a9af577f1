package com.velvatra.android.h5container.widget

/**
 * Receives the text confirmed in [InputDialogFragment].
 */
interface TextInputListener {
    /**
     * Called only with non-empty text; the input is cleared right after.
     */
    fun onTextConfirmed(text: String?)
}
