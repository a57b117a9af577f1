/*
 * Exposes a Doric view node named BXAnimationPlayer that builds an OrderRewardAnimationView,
 * copies script properties onto it, and plays or stops it on request. Property updates arrive
 * through blend and pass to applyProperty. The three known keys set fields on the view, and all
 * other keys go to the base class. start gives the view a PlaybackPromiseCallback, so the script's
 * promise settles when playback completes or fails.
 */
package com.velvatra.doric.bixincommon.viewnode.animationnode

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSValue
import com.github.midatix.jscore.JavaValue
import com.github.midatix.jscore.JSObject
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.ViewNode

@DoricPlugin(name = "BXAnimationPlayer")
class AnimationPlayerNode(context: DoricContext) : ViewNode<OrderRewardAnimationView>(context) {

    protected fun createView(): OrderRewardAnimationView {
        AppMethodBeat.i(60860)
        val orderRewardAnimationView = OrderRewardAnimationView(getContext())
        AppMethodBeat.o(60860)
        return orderRewardAnimationView
    }

    override fun build(): OrderRewardAnimationView {
        AppMethodBeat.i(60862)
        val build = createView()
        AppMethodBeat.o(60862)
        return build
    }

    override fun blend(view: OrderRewardAnimationView?, k: String?, v: JSValue?) {
        AppMethodBeat.i(60894)
        applyProperty(view, k, v)
        AppMethodBeat.o(60894)
    }

    /**
     * loopCount and animationType are converted to Int with toInt. The view only reads them when
     * start calls playAnimation, so they must be set before start.
     */
    protected fun applyProperty(view: OrderRewardAnimationView?, k: String?, v: JSValue?) {
        AppMethodBeat.i(60891)
        when (k) {
            "loopCount" -> view?.loopCount = v?.asNumber()?.value()?.toInt()
            "animationLink" -> view?.setAnimationLink(v?.asString()?.value().toString())
            "animationType" -> view?.animationType = v?.asNumber()?.value()?.toInt()

            else -> super.blend(view, k, v)
        }
        AppMethodBeat.o(60891)
    }

    /**
     * The promise is not settled here. It stays open until the view reports completion or an error
     * through the callback.
     */
    @DoricMethod
    fun start(args: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(60904)
        (mView as OrderRewardAnimationView).playAnimation(PlaybackPromiseCallback(promise))
        AppMethodBeat.o(60904)
    }

    /**
     * Unlike start, this resolves at once and does not wait for the view to confirm that playback
     * ended.
     */
    @DoricMethod
    fun stop(args: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(60914)
        (mView as OrderRewardAnimationView).stopAnimation()
        promise.resolve()
        AppMethodBeat.o(60914)
    }

    /**
     * Adapts PlaybackCallback to a script promise: completion resolves it and failure rejects it,
     * each with a fixed text message.
     */
    private class PlaybackPromiseCallback(private val promise: DoricPromise) : PlaybackCallback {
        override fun onCompletion() {
            AppMethodBeat.i(60825)
            promise.resolve(JavaValue("播放完成"))
            AppMethodBeat.o(60825)
        }

        override fun onError() {
            AppMethodBeat.i(60832)
            promise.reject(JavaValue("播放错误"))
            AppMethodBeat.o(60832)
        }
    }


}
