package com.velvatra.android.dialog

import android.content.Context

/**
 * Singleton facade that forwards every tracking call to one shared CommonDialogServiceImpl.
 */
object BxDialogManager : BxDialogService {
    /**
     * The default lazy is synchronized, so only one implementation is built; building it registers
     * the app lifecycle listener.
     */
    private val serviceLazy: Lazy<BxDialogService> = lazy {
        CommonDialogServiceImpl()
    }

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
