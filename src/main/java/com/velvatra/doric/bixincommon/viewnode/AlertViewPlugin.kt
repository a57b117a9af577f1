/*
 * Exposes a JS-callable plugin that shows and dismisses a dialog on the UI thread. show reads the
 * optional customView, clickMaskDismiss and direction arguments into a BxAlertDialog.Builder. It
 * creates and blends a view node for the custom view, registers that node as a head node under
 * dialogTag, shows the dialog and keeps a weak reference to it. dismiss uses that reference and
 * the same tag, so it acts on the most recently shown dialog and its node.
 */
package com.velvatra.doric.bixincommon.viewnode

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSObject
import com.github.midatix.jscore.JavaValue
import com.velvatra.lux.base.BaseDialogFragment
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import pub.doric.shader.ViewNode
import pub.doric.utils.ThreadMode
import java.lang.ref.WeakReference

@DoricPlugin(name = "MTAlertView")
class AlertViewPlugin(context: DoricContext) : DoricJavaPlugin(context) {
    /**
     * Weak so this plugin does not keep the fragment reachable; it is null before the first show
     * and is overwritten by each later one.
     */
    private var dialogRef: WeakReference<BxAlertDialog>? = null
    private val dialogTag = "bxAlertDialog"

    @DoricMethod(thread = ThreadMode.UI)
    fun show(args: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(60475);
        try {
            // Without a FragmentActivity the method returns without resolving or rejecting the
            // promise.
            val activity = (doricContext.context as? FragmentActivity) ?: run {
                AppMethodBeat.o(60475);
                return
            }

            val builder = BxAlertDialog.Builder()
            // A customView that is not an object is ignored, and the dialog then shows with no
            // content view.
            args?.getProperty("customView")?.let { cArgs ->
                if (cArgs.isObject == true) {
                    cArgs.asObject().run {
                        val nodeId = getProperty("id").asString().value()
                        val type = getProperty("type").asString().value()
                        val props = getProperty("props").asObject();
                        val weakNode = ViewNode.create(doricContext, type)
                        weakNode.id = nodeId;
                        weakNode.init(FrameLayout.LayoutParams(0, 0))
                        weakNode.blend(props)
                        // Tagged with dialogTag so that dismiss can clear this node.
                        doricContext.addHeadNode(dialogTag, weakNode)
                        builder.customView = weakNode.view
                    }
                }
            }
            builder.canceledOnTouchOutside = args?.getProperty("clickMaskDismiss")?.takeIf { it.isBoolean }?.asBoolean()?.value()
            // Numbers 1 to 4 pick a theme, e.g. 4 gives THEME_FULLSCREEN, and other numbers give
            // -1; a missing or non-number value leaves null, which BxAlertDialog also reads as -1.
            builder.animStyle = args?.getProperty("direction")?.takeIf { it.isNumber }?.asNumber()?.toInt()?.let {
                when (it) {
                    1 -> BaseDialogFragment.DEFAULT_THEME
                    2 -> BaseDialogFragment.THEME_BOTTOM
                    3 -> BaseDialogFragment.THEME_TOP
                    4 -> BaseDialogFragment.THEME_FULLSCREEN
                    else -> -1;
                }
            }
            builder.build().apply {
                showSafely(activity.supportFragmentManager);
                dialogRef = WeakReference(this);
            }
            promise?.resolve()
        } catch
        (e: Exception) {
            // Any exception from reading arguments, building the node or showing the dialog is
            // printed and rejects the promise with its message; the closing trace call below still
            // runs.
            e.printStackTrace()
            promise?.reject(JavaValue(e.localizedMessage))
        }
        AppMethodBeat.o(60475);
    }

    @DoricMethod(thread = ThreadMode.UI)
    fun dismiss(args: JSObject, promise: DoricPromise?) {
        AppMethodBeat.i(60493);
        // If the dialog was never shown or has already been collected, nothing is dismissed, but
        // head nodes are still cleared and the promise still resolves.
        dialogRef?.get()?.dismiss()
        doricContext.clearHeadNodes(dialogTag)
        promise?.resolve()
        AppMethodBeat.o(60493);
    }
}
