/*
 * Defines the popup tracking contract shared by the facade and the implementation. Extending
 * IProvider lets ARouter create and return an instance by interface.
 */
package com.velvatra.android.dialog

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface BxDialogService : IProvider {
    fun trackPopupShow(popScheme: String?, contentId: String?, type: String?)
    fun trackPopupResult(type: String?, popScheme: String?, contentId: String?, result: String?)
    fun trackPopupClick(popScheme: String?, contentId: String?, type: String?, result: String?)

    companion object ServiceInitializer {
        fun initService(service:BxDialogService,context: Context?) {

        }
    }
}
