/*
 * Base class for the ARouter providers that BusRouter resolves. It holds the caller's context only
 * weakly, along with the route extras. Both are replaced on every lookup, while subclasses
 * implement call and callAsync.
 */
package com.oblaria.core

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.template.IProvider
import java.lang.ref.WeakReference

/**
 * 上下文敏感的Service抽象类.
 */
abstract class BusTrunk : IProvider, TrunkApi {

    private var contextRef: WeakReference<Context>? = null
    private var extras: Bundle? = null

    override fun init(context: Context?) {
        // Do nothing.
    }

    internal fun setExtras(extras: Bundle?) {
        this.extras = extras
    }

    internal fun bindContext(context: Context?): BusTrunk {
        contextRef = WeakReference(context)
        return this
    }
}
