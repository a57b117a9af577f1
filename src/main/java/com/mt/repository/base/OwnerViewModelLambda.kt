/*
 * Returns a plain ViewModel held in the given owner's ViewModelStore, whatever kind of owner that
 * is.
 */
package com.mt.repository.base

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 获取依附于指定owner的ViewModel
 */
class OwnerViewModelLambda(private val owner: ViewModelStoreOwner) : ()-> androidx.lifecycle.ViewModel{
    override fun invoke(): androidx.lifecycle.ViewModel {
        AppMethodBeat.i(127825);
        // The factory yields an empty anonymous ViewModel and is used only when the store holds
        // none under this key.
        val provider = ViewModelProvider(owner, object : ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                modelClass.cast(object : androidx.lifecycle.ViewModel() {})
        })
        val vmClass = androidx.lifecycle.ViewModel::class.java as Class<androidx.lifecycle.ViewModel>
        // Repeated calls with the same owner get the same instance while its store lives.
        val model = provider.get(vmClass)
        AppMethodBeat.o(127825);
        return model
    }
}
