/*
 * Provides a Doric view node that rotates single-line text pages in a ViewFlipper. Properties pass
 * through blend into applyProperty, which stores the text style and the click callback name and
 * sets the flip interval. setData then builds one TextView per array element using the stored
 * style, so style changes reach only pages built afterwards. start, reStart, pause and stop drive
 * the same lazily created flipper that build returns, and a page click calls the JS callback with
 * the page index through a lazily created dispatcher.
 */
package com.velvatra.doric.bixincommon.viewnode

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.ViewFlipper
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.midatix.jscore.JSDecoder
import com.github.midatix.jscore.JSObject
import com.github.midatix.jscore.JSValue
import com.velvatra.lux.utils.orDefault
import app.doric.bixin.BixinResources
import pub.doric.DoricContext
import pub.doric.async.AsyncResult
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.shader.ViewNode
import pub.doric.utils.DoricJSDispatcher
import java.util.concurrent.Callable

@DoricPlugin(name = "BXVerticalScrollView")
class FlipperViewNode(doricContext: DoricContext) : ViewNode<ViewFlipper?>(doricContext) {

    private val dispatcherLazy = lazy<DoricJSDispatcher>() {
        DoricJSDispatcher()
    }
    /**
     * Created once on first access, so build, applyProperty and the JS methods all act on the same
     * instance; it starts flipping by itself once attached.
     */
    private val flipperLazy = lazy<ViewFlipper> {
        ViewFlipper(context).also {
            it.isAutoStart = true
            it.inAnimation = AnimationUtils.loadAnimation(it.context, BixinResources.Attrs.attrFirst)
            it.outAnimation = AnimationUtils.loadAnimation(it.context, BixinResources.Attrs.attrSecond)
        }
    }
    private var textColor: Int? = null
    private var textSize: Float? = null
    private var textAlignment: Int? = null
    /**
     * Read at click time, so changing it also affects pages already built; null or empty makes
     * clicks do nothing.
     */
    private var onPageClick: String? = null
    override fun blend(view: ViewFlipper?, name: String?, value: JSValue?) {
        AppMethodBeat.i(60163);
        applyProperty(view, name, value)
        AppMethodBeat.o(60163);
    }

    override fun build(): ViewFlipper {
        AppMethodBeat.i(60093);
        val childView = getFlipperView();
        AppMethodBeat.o(60093);
        return childView;
    }

    protected open fun getFlipperView(): ViewFlipper {
        AppMethodBeat.i(60090);
        val flipper = flipper
        AppMethodBeat.o(60090);
        return flipper
    }

    protected fun applyProperty(view: ViewFlipper?, name: String?, value: JSValue?) {
        AppMethodBeat.i(60161);
        // The base ViewNode handles its shared properties first; names not matched below get no
        // further handling here.
        super.blend(view, name, value)
        when (name) {
            "textColor" -> {
                // Values of the wrong type are ignored and the previous value is kept.
                if (value?.isNumber == true) {
                    textColor = value.asNumber()?.toInt()
                }
            }
            "textAlignment" -> {
                if (value?.isNumber == true) {
                    textAlignment = value.asNumber()?.toInt()
                }
            }
            "onPageClick" -> {
                if (value?.isString == true) {
                    onPageClick = value.asString()?.value()
                }
            }
            "textSize" -> {
                // A null value resets the size, so pages built later keep the TextView default.
                textSize = value?.asNumber()?.toFloat()
            }
            "duration" -> {
                if (value?.isNumber == true) {
                    // Duration is in seconds: 3 gives an interval of 3000 ms, and orDefault(2)
                    // covers a null number.
                    this.flipper.flipInterval = (value.asNumber()?.toInt()).orDefault(2) * 1000
                }
            }
        }
        AppMethodBeat.o(60161);
    }

    @DoricMethod()
    fun setData(args: JSObject?, promise: DoricPromise?) {
        AppMethodBeat.i(60188);
        args?.getProperty("data")?.let { value ->
            if (value.isArray == true) {
                val list = value.asArray()?.toJavaObject()
                flipper.removeAllViews()
                // Each element's toString becomes the page text, and its index becomes the
                // position passed to the click callback.
                list?.forEachIndexed { i, s ->
                    flipper.addView(createPageView(i, s.toString()))
                }
            }
        }
        promise?.resolve()
        AppMethodBeat.o(60188);
    }

    @DoricMethod()
    fun start(args: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(60193);
        // start and reStart both just start flipping, and pause and stop both just stop it.
        flipper.startFlipping()
        promise.resolve()
        AppMethodBeat.o(60193);
    }

    @DoricMethod()
    fun reStart(args: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(60210);
        flipper.startFlipping()
        promise.resolve()
        AppMethodBeat.o(60210);
    }

    @DoricMethod()
    fun pause(args: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(60215);
        flipper.stopFlipping()
        promise.resolve()
        AppMethodBeat.o(60215);
    }

    @DoricMethod()
    fun stop(args: JSObject?, promise: DoricPromise) {
        AppMethodBeat.i(60203);
        flipper.stopFlipping()
        promise.resolve()
        AppMethodBeat.o(60203);
    }

    inner class PageClickListener(private val key: String, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(59976);
            val handler: String? = onPageClick
            if (!TextUtils.isEmpty(handler)) {
                // The callback receives the handler name and the page position and runs through
                // the dispatcher.
                dispatcher.dispatch(Callable<AsyncResult<JSDecoder>> {
                    return@Callable callJSResponse(handler, position)
                })
            }
            AppMethodBeat.o(59976);
        }

    }

    private fun createPageView(position: Int, text: String): View {
        AppMethodBeat.i(60246);
        val textView = TextView(context);
        textView.text = text
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        textView.gravity = textAlignment.orDefault(Gravity.START);
        textView.isSingleLine = true
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextColor(textColor.orDefault(Color.BLACK));
        // Vertical centering is always OR-ed onto the chosen alignment, which defaults to
        // Gravity.START, e.g. an END alignment becomes END | CENTER_VERTICAL.
        textView.gravity = textView.gravity or Gravity.CENTER_VERTICAL
        // Set only when a size was given; TextView reads this value in sp.
        textSize?.let {
            textView.textSize = it
        }
        textView.setOnClickListener(PageClickListener(text, position))
        AppMethodBeat.o(60246);
        return textView
    }

    /**
     * These delegates capture the lazy fields above at construction, so those fields must stay
     * declared before them.
     */
    private val dispatcher by dispatcherLazy
    private val flipper by flipperLazy

    companion object
}
