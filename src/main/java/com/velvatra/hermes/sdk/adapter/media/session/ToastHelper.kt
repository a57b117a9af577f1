/*
 * Shows a long-duration toast telling the user the microphone is already in use.
 */
package com.velvatra.hermes.sdk.adapter.media.session

import android.content.Context
import android.widget.Toast

object ToastHelper {
    @JvmStatic
    fun showToast(context: Context) {
        Toast.makeText(context, "麦克风被占用", Toast.LENGTH_LONG).show()
    }
}
