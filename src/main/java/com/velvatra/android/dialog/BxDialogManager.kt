/*
 * Forwards popup tracking calls to the BxDialogService obtained from ARouter. The service is
 * resolved lazily on the first tracking call, so callers can use one object without looking the
 * provider up themselves.
 */
package com.velvatra.android.dialog

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

object BxDialogManager : BxDialogService {
    /**
     * The one service ARouter holds (created at start by DialogServiceInit), so the facade and the
     * lifecycle listener are the same object.
     */
    private val serviceLazy: Lazy<BxDialogService> = lazy {
        ARouter.getInstance().navigation(BxDialogService::class.java)
    }

    /**
     * Hands the manager itself, not the resolved service, to the shared initializer, so init never
     * triggers the ARouter lookup.
     */
    override fun init(context: Context?) {
        BxDialogService.initService(this, context)
    }

    override fun trackPopupResult(type: String?, popScheme: String?, contentId: String?, result: String?) {
        getService().trackPopupResult(type, popScheme, contentId, result)
    }

    override fun trackPopupShow(popScheme: String?, contentId: String?, type: String?) {
        getService().trackPopupShow(popScheme, contentId, type)
    }

    override fun trackPopupClick(popScheme: String?, contentId: String?, type: String?, result: String?) {
        getService().trackPopupClick(popScheme, contentId, type, result)
    }

    private fun getService(): BxDialogService = serviceLazy.value
}
