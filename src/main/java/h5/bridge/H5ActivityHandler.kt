/*
 * Declares activity-level hooks: attaching to an H5Context, resume, activity results, enabling and
 * URL changes. It also declares an action request and a chooser, whose outcomes come back only
 * through callbacks.
 */
package h5.bridge

import android.content.Intent

import com.velvatra.android.h5container.core.H5Context

interface H5ActivityHandler {
    fun onAttach(context: H5Context)
    fun onResume()
    fun onActivityResult(context: H5Context, requestCode: Int, resultCode: Int, data: Intent?)
    fun setEnabled(enabled: Boolean)
    fun requestAction(context: H5Context, callback: (Boolean) -> Unit)
    fun showChooser(context: H5Context?, title: String?, multiple: Boolean, onFirst: (Boolean) -> Unit, onSecond: (String) -> Unit, onError: (String) -> Unit)
    fun onUrlChange(url: String)
}
