package com.velvatra.android.h5container.plugin.page

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * An activity that shows an H5 page as a dialog. A page inside it closes it through
 * WebDialogCloseEvent: the dialog finishes, then opens the event's route if it has one.
 */
open class WebDialogActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWebDialogClose(event: WebDialogCloseEvent) {
        if (!isFinishing) {
            finish()
        }
        if (!TextUtils.isEmpty(event.scheme)) {
            ARouter.getInstance().build(event.scheme).navigation()
        }
    }
}
