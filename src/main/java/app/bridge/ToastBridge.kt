/*
 * Shows H5 notification messages as toasts on the UI thread, choosing the toast style by type.
 */
package app.bridge

import app.toast.LuxToast
import com.bx.soraka.trace.core.AppMethodBeat
import h5.bridge.H5NotifyHandler

class ToastBridge : H5NotifyHandler {
    override fun onNotify(message: String?, type: Int) {
        AppMethodBeat.i(89398)
        runOnUiThread {
            AppMethodBeat.i(89389)
            // Type 0 shows an icon toast, 1 a plain toast and 2 an error toast. Any other type
            // shows nothing.
            when (type) {
                0 -> LuxToast.showIconFont(message)
                1 -> LuxToast.showToast(message)
                2 -> LuxToast.showError(message)
            }
            AppMethodBeat.o(89389)
        }
        AppMethodBeat.o(89398)
    }

}
