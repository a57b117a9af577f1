package com.bx.timeline.doric

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.bx.timeline.TimelineResources
import com.bx.timeline.utils.TimelineUtils2
import com.bx.basetimeline.utils.TimelineUtils
import com.velvatra.lux.base.BaseDialogFragment
import java.lang.reflect.Proxy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * 添加doric行为的弹框
 *
 */
class TimelineDoricDialog : BaseDialogFragment() {

    override fun getLayoutId(): Int = TimelineResources.LayoutRes.dialogTimelineDoric

    override fun initView(view: View) {
        // Registered here and unregistered in onDestroyView, so closePop is only called while the
        // view exists.
        EventBus.getDefault().register(this)
        // Without an "alias" argument no bundle is loaded and the panel stays empty.
        arguments?.getString("alias")?.let { alias ->
            val args = arguments?.getString("args")
            DoricJSLoaderManager.getInstance().loadJSBundle("bundle://BXContent_" + alias)
                .setCallback(DoricLoadCallback(alias, args))
        }
    }

    // 未覆写的回调方法交给动态代理处理
    @Suppress("UNCHECKED_CAST")
    inner class DoricLoadCallback(private val alias: String, private val args: String?): AsyncResult.Callback<String> by (Proxy.newProxyInstance(
        AsyncResult.Callback::class.java.classLoader,
        arrayOf(AsyncResult.Callback::class.java),
        TimelineUtils.NoOpHandler
    ) as AsyncResult.Callback<String>) {
        override fun onResult(config: String?) {
            configPanel(config)
        }

        private fun configPanel(config: String?) {
            // view is null after onDestroyView, so a bundle that finishes loading late configures
            // nothing.
            val panel = view?.findViewById<DoricPanel>(TimelineResources.Id.doricPanel)
            panel?.let {
                it.config(config, alias, args)
                // Resumed at once because the fragment's onResume can run before the load
                // finishes, and then it only reaches an unconfigured panel.
                it.onActivityResume()
            }
        }

        override fun onError(error: Throwable?) {
            TimelineUtils2.logException("TimelineBriralioDialog load js error: ", error?.message)
        }
    }

    override fun onWindowReady(window: Window?) {
        super.onWindowReady(window)
        window?.apply {
            val layoutParams = attributes
            layoutParams?.gravity = Gravity.BOTTOM
            // Full width and height with dimAmount 0 let the window cover the screen without
            // darkening what is behind it.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams?.dimAmount = 0.0f
            arguments?.let {
                layoutParams.gravity = it.getInt("dialog_gravity", Gravity.BOTTOM)
            }
            attributes = layoutParams
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePop(event: TimelineDoricEvent<*>?) {
        if (event != null) {
            when (event.type) {
                TimelineDoricConstants.VERSION -> dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val panel = view?.findViewById<DoricPanel>(TimelineResources.Id.doricPanel)
        panel?.onActivityDestroy()
    }

    override fun onResume() {
        super.onResume()

        val panel = view?.findViewById<DoricPanel>(TimelineResources.Id.doricPanel)
        panel?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        val panel = view?.findViewById<DoricPanel>(TimelineResources.Id.doricPanel)
        panel?.onActivityPause()
    }

    companion object
}
