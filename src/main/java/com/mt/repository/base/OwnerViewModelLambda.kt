package com.mt.repository.base

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 获取依附于指定owner的ViewModel
 */
class OwnerViewModelLambda(private val owner: ViewModelStoreOwner) : ()-> androidx.lifecycle.a_2{
    /**
     * Instances are kept per owner, so everything using the same owner shares one object.
     */
    override fun invoke(): androidx.lifecycle.a_2 {
        AppMethodBeat.i(127825);
        val provider = ViewModelProvider(owner)
        val vmClass = androidx.lifecycle.a_2::class.java as Class<androidx.lifecycle.a_2>
        val model = provider.get(vmClass)
        AppMethodBeat.o(127825);
        return model
    }
}
