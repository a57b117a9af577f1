/*
 * Backs the JS-side BXGiftCircleScrollView with a LoopScrollView. Each blend call goes to
 * applyProperty, which reads numbers with fallbacks, converts size values from dp to pixels and
 * leaves time values as given. JS can call two methods on the UI thread: stopTimer stops the
 * animation, and updateDataSource turns a dataSource array into UserAwardViewData items for the
 * view. Both resolve their promise after acting on the view.
 */
package com.velvatra.doric.bixincommon.viewnode

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSValue
import com.github.midatix.jscore.JSNumber
import com.github.midatix.jscore.JSObject
import com.mt.mtui.loopscroll.LoopScrollView
import com.mt.mtui.loopscroll.UserAwardViewData
import com.velvatra.lux.utils.DensityUtils
import com.velvatra.lux.utils.IntArrayParser
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.ViewNode
import pub.doric.utils.ThreadMode

@DoricPlugin(name = "BXGiftCircleScrollView")
class GiftCircleScrollViewNode (doricContext: DoricContext?) : ViewNode<View>(doricContext) {

    override fun blend(view: View?, key: String?, value: JSValue?) {
        AppMethodBeat.i(60691);
        applyProperty(view as com.mt.mtui.loopscroll.LoopScrollView?, key, value)
        AppMethodBeat.o(60691);
    }

    override fun build(): View {
        AppMethodBeat.i(60651);
        var loopScrollView = createLoopScrollView()
        AppMethodBeat.o(60651);
        return loopScrollView
    }

    protected fun createLoopScrollView(): com.mt.mtui.loopscroll.LoopScrollView {
        AppMethodBeat.i(60646);
        val view = com.mt.mtui.loopscroll.LoopScrollView(context)

        AppMethodBeat.o(60646);
        return view
    }

    protected fun applyProperty(view: com.mt.mtui.loopscroll.LoopScrollView?, key: String?, value: JSValue?) {
        AppMethodBeat.i(60686);
        when (key) {
            "duration" -> {
                // A value that is not a JSNumber gives null here, which is passed on with a fallback of
                // 0f.
                var duration: Float? = (value as? JSNumber)?.toFloat()
                var dur = DensityUtils.floatOrDefault(duration, 0f)
                // This value is passed on without conversion, unlike the size keys below.
                view?.durationSeconds = dur
            }
            "vSpace" -> {
                var float: Float? = (value as? JSNumber)?.toFloat()
                var space = DensityUtils.floatOrDefault(float, 0f)
                // The fallback is applied before the dp-to-pixel conversion, so a value that is
                // not a number converts 0.
                view?.setVerticalSpace(DensityUtils.dp2pxFloat(space))
            }
            "cornerRadius" -> {
                // The number is truncated to Int before conversion, so 4.5 dp is converted as 4
                // dp.
                val corner: Int? = (value as? JSNumber)?.toInt()
                view?.setCornerRadius(DensityUtils.dp2px(DensityUtils.intOrDefault(corner, 0)))
            }
            "timerInterval" -> {
                var float: Float? = (value as? JSNumber)?.toFloat()
                val interval = DensityUtils.floatOrDefault(float, 0f)
                view?.timerIntervalSeconds = interval
            }
            "itemSize" -> {
                // An object with width and height in dp is expected. A missing width or one that
                // is not a number gives -1, a missing height gives -2, and these fallbacks are not
                // converted from dp.
                val pair = value as? JSObject
                val wid: JSNumber? = pair?.getProperty("width") as? JSNumber
                val w = DensityUtils.intOrDefault(wid?.toInt()?.let { DensityUtils.dp2px(it) }, -1)
                val height: JSNumber? = pair?.getProperty("height") as? JSNumber
                val h = DensityUtils.intOrDefault(height?.toInt()?.let { DensityUtils.dp2px(it) }, -2)
                view?.setItemSize(Pair(w, h))
            }
            else -> super.blend(view, key, value)
        }
        AppMethodBeat.o(60686);
    }

    /**
     * JS calls this method as stopTimer, and it stops the animation before resolving.
     */
    @DoricMethod(name = "stopTimer", thread = ThreadMode.UI)
    fun end(promise: DoricPromise?) {
        AppMethodBeat.i(60697);
        // This local shadows the node's view property for the rest of the method.
        var view = view as com.mt.mtui.loopscroll.LoopScrollView?
        view?.stopAnimation()
        promise?.resolve()
        AppMethodBeat.o(60697);
    }

    @DoricMethod(name = "updateDataSource", thread = ThreadMode.UI)
    fun setViewData(data :JSObject?,promise: DoricPromise?){
        AppMethodBeat.i(60795);
        // When dataSource is absent, the list stays null and null is passed to setViewData.
        var list: List<UserAwardViewData>? = null
        val jsvalue = data?.getProperty("dataSource")

        if (jsvalue != null) {
            // Entries that are not JSObject are dropped. A colour that does not parse falls back to -1.
            list = (jsvalue.asArray()?.toArray()?.mapNotNull {
                if(it is JSObject){
                    // Each text field is taken with toString on the raw property value.
                    UserAwardViewData(
                        avatar = it.getProperty("userImg")?.toString(),
                        nickname = it.getProperty("userName")?.toString(),
                        level = it.getProperty("level")?.toString(),
                        color = DensityUtils.intOrDefault(IntArrayParser.parseColor(it.getProperty("colour")?.toString()),-1),
                        prizeImageUrl = it.getProperty("prizeImg")?.toString()
                    )
                }else null
            })
        }
        (view as LoopScrollView?)?.setViewData(list)
        // The promise resolves without a value even when the view is null and nothing was updated.
        promise?.resolve()
        AppMethodBeat.o(60795);
    }

}
