/*
 * Returns a plain ViewModel stored in the given activity's ViewModelStore.
 */
package com.mt.repository.base

import androidx.lifecycle.ViewModelProvider

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 获取与Activity作用域一致的ViewModel
 */
class ActivityViewModelLambda(private val activity: MTBaseActivity) : ()-> androidx.lifecycle.ViewModel{
    override fun invoke(): androidx.lifecycle.ViewModel {
        AppMethodBeat.i(127771);
        // The factory only builds an empty anonymous ViewModel, and it is called only when the
        // store has none under this class's key.
        val provider = ViewModelProvider(activity, object : ViewModelProvider.Factory {
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T =
                modelClass.cast(object : androidx.lifecycle.ViewModel() {})
        })
        val vmClass = androidx.lifecycle.ViewModel::class.java as Class<androidx.lifecycle.ViewModel>
        // Later calls for the same activity return that same instance until the store is cleared.
        val model = provider.get(vmClass)
        AppMethodBeat.o(127771);
        return model
    }
}
