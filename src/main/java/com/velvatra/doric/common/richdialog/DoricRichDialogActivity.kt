/*
 * Shows a Doric JS bundle as a dialog panel over a tinted full-screen backdrop. Intent values,
 * injected in initExtra, configure it. initView tints the backdrop, places the panel by gravity
 * and starts an asynchronous bundle load; when the load succeeds, the panel is configured and
 * show() animates it in on the main thread. Backdrop taps, the back key and the bundle's pop call
 * all close the dialog through dismiss(). dismiss() animates the panel out and finishes when that
 * animation ends, or finishes at once when no animation is created. Once an out-animation has
 * started, animateAtomic makes further dismiss calls return early until it ends.
 */
package com.velvatra.doric.common.richdialog

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.velvatra.doric.common.R
import com.velvatra.doric.common.YPPDoricLocalResource
import com.velvatra.lux.base.BaseActivity
import com.velvatra.lux.utils.ColorUtils
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager
import pub.doric.navigator.IDoricNavigator
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.roundToInt

class DoricRichDialogActivity : BaseActivity(), IDoricNavigator {
    companion object {
        /**
         * Duration in milliseconds given to every in and out animation.
         */
        const val animation_duration = 300
    }

    @JvmField
    var bundle: String? = null

    @JvmField
    var extra: String? = null

    /**
     * Backdrop opacity, clamped to 0..1 in initView; 0.5 becomes 50 percent and then alpha
     * round(127.5) = 128 of 255.
     */
    @JvmField
    var dimAmount: Float = 0f

    /**
     * 1 lets a backdrop tap dismiss the dialog; any other value ignores such taps.
     */
    @JvmField
    var canceledOnTouchOutside = 0

    /**
     * 0 centers the panel, 1 docks it at the bottom, 2 at the top; computeGravity maps any other
     * value to center.
     */
    @JvmField
    var gravity = 0

    /**
     * 1 passes true to the animation helpers; for a centered panel any other value shows it at
     * full scale without animating and makes dismiss finish at once.
     */
    @JvmField
    var animation = 0

    /**
     * 1 resizes the window for the soft keyboard and starts with the keyboard hidden; other values
     * pan the window instead.
     */
    @JvmField
    var inputMode: Int = 0

    /**
     * 1 makes the back key do nothing; otherwise back dismisses like a backdrop tap.
     */
    @JvmField
    var disableBack = 0

    override fun getLayoutId() = R.layout.activity_rich_dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turning off the system transition leaves the panel's own animation as the only visible
        // one.
        overridePendingTransition(0, 0)
        if (inputMode == 1) {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        } else {
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

    }

    override fun initExtra(bundle: Bundle) {
        super.initExtra(bundle)
        // Runs the Autowired class, which copies the intent extras into the fields above; before
        // this call they hold their defaults.
        ARouter.getInstance().inject(this)
    }

    private var flLayout: FrameLayout? = null

    private var doricPanel: DoricPanel? = null

    /**
     * Turns a 0–100 percentage into a 0–255 alpha on the given color; for example 40 gives 40 /
     * 100 × 255 = 102.
     */
    private fun setAlphaComponent(view: View, color: Int, alphaPercentage: Int) {
        val alpha = (alphaPercentage * 1.0f / 100 * 255).roundToInt()
        view.setBackgroundColor(androidx.core.graphics.ColorUtils.setAlphaComponent(color, alpha))
    }

    /**
     * show and dismiss choose their animation from this result, so an unknown gravity value gets
     * the center scale animations.
     */
    private fun computeGravity(): Int {
        return when (gravity) {
            0 -> Gravity.CENTER
            1 -> Gravity.BOTTOM
            2 -> Gravity.TOP
            else -> Gravity.CENTER
        }
    }

    override fun initView() {
        super.initView()
        flLayout = findViewById(R.id.flLayout)
        doricPanel = findViewById(R.id.briralioPanel)
        flLayout?.apply {
            // The clamped amount is scaled and truncated to a whole percent, so 0.257 becomes 25
            // before conversion to an alpha.
            setAlphaComponent(this, ColorUtils.getColor(R.color.lux_c1_0), (dimAmount.coerceIn(0.0f, 1.0f) * 100).toInt())
        }
        doricPanel?.apply {
            // The cast requires the panel's parent to be a FrameLayout; assigning layoutParams
            // back is what applies the new gravity.
            val layoutParams = layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = computeGravity()
            this.layoutParams = layoutParams
        }
        // show() is called only from this load's success callback, so the panel is not animated in
        // before its content is configured.
        loadJsBundle()

        flLayout?.apply {
            setOnClickListener {
                if (canceledOnTouchOutside == 1) {
                    dismiss()
                }
            }
        }
        doricPanel?.apply {
            //拦截点击事件
            setOnClickListener {

            }
        }
    }

    //重要防护
    private val mainHandler = Handler(Looper.getMainLooper())
    private val animateAtomic = AtomicBoolean(false)

    private fun show() {
        // Posting ensures the animation starts on the UI thread, whichever thread delivers the
        // load callback.
        mainHandler.post {
            when (computeGravity()) {
                // With false, scaleIn skips animating and just sets the panel to full scale and
                // visible.
                Gravity.CENTER -> DoricRichDialogViewHelper.scaleIn(doricPanel, animation_duration, null, animation == 1)
                Gravity.BOTTOM -> QMUIViewHelper.slideIn(doricPanel, animation_duration, null, animation == 1, QMUIDirection.BOTTOM_TO_TOP)
                Gravity.TOP -> QMUIViewHelper.slideIn(doricPanel, animation_duration, null, animation == 1, QMUIDirection.TOP_TO_BOTTOM)
                else -> {
                }
            }
        }

    }

    private fun dismiss() {
        if (animateAtomic.get()) {
            return
        }
        val listener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                animateAtomic.set(true)
            }

            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                animateAtomic.set(false)
                // finish waits for the out-animation to end, so the panel is seen leaving before
                // the window closes.
                finish()
            }
        }
        // Animating out also needs a configured panel, so if the bundle never loaded, false is
        // passed and a centered panel finishes at once.
        val panelAnim = animation == 1 && doricPanel?.doricContext != null
        when (computeGravity()) {
            Gravity.CENTER -> {
                val animator = DoricRichDialogViewHelper.scaleOut(doricPanel, animation_duration, listener, panelAnim)
                // A null animator means no animation was started and the listener will never call
                // finish, so it is called here.
                if (animator == null) {
                    finish()
                }
            }
            Gravity.BOTTOM -> {
                // The panel leaves the way it came: one that slid up from the bottom slides back
                // down.
                val animator = QMUIViewHelper.slideOut(doricPanel, animation_duration, listener, panelAnim, QMUIDirection.TOP_TO_BOTTOM)
                if (animator == null) {
                    finish()
                }
            }
            Gravity.TOP -> {
                val animator = QMUIViewHelper.slideOut(doricPanel, animation_duration, listener, panelAnim, QMUIDirection.BOTTOM_TO_TOP)
                if (animator == null) {
                    finish()
                }
            }
            else -> finish()
        }
    }

    private fun loadJsBundle() {
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://$bundle").setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(value: String?) {
                // In each early return below, show() is never called and the activity stays open.
                if (isFinishing || isDestroyed) {
                    return
                }
                if (value.isNullOrEmpty()) {
                    return
                }
                if (bundle.isNullOrEmpty()) {
                    return
                }
                // For a bundle "home_profile" the underscore is at index 4 and the namespace is
                // "profile"; a name with no underscore stops here.
                val indexUnderline = bundle?.indexOf("_") ?: -1
                if (indexUnderline < 0) {
                    return
                }
                val namespace = bundle?.substring(indexUnderline + 1)
                val alias = YPPDoricLocalResource.getSpliceAlias(namespace, bundle)
                doricPanel?.config(value, alias, extra)
                doricPanel?.doricContext?.rootNode?.setReusable(true)
                // Making this activity the navigator routes the bundle's pop calls to dismiss.
                doricPanel?.doricContext?.doricNavigator = this@DoricRichDialogActivity
                show()
            }

            override fun onError(t: Throwable?) {
                // The check runs inside the posted block because the activity may have closed
                // between the error and the run.
                mainHandler.post {
                    if (!isFinishing && !isDestroyed) {
                        finish()
                    }
                }
            }

            override fun onFinish() {
            }
        })
    }

    override fun finish() {
        super.finish()
        // Every finish path, animated or not, also drops the system exit transition.
        overridePendingTransition(0, 0)
    }

    override fun pop() {
        dismiss()
    }

    /**
     * Pushing pages is not supported; only pop has an effect.
     */
    override fun push(source: String?, alias: String?, extra: String?) {}

    override fun onBackPressed() {
        if (disableBack == 1) {
            return
        }
        dismiss()
    }

    override fun needFullScreen(): Boolean {
        return true
    }

    override fun needToolBar(): Boolean {
        return false
    }
}
