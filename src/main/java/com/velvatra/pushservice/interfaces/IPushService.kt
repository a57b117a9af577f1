/*
 * Declares a push service with register and unregister calls, exposed as an ARouter provider.
 */
package com.velvatra.pushservice.interfaces

import com.alibaba.android.arouter.facade.template.IProvider

interface IPushService : IProvider {
    fun register()
    fun unregister()
}
