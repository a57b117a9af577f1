/*
 * Gives activities a lazily created view model, so ViewModelProvider is consulted only on the
 * delegate's first access.
 */
package com.mt.teenager

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider

import com.bx.soraka.trace.core.AppMethodBeat

inline fun <reified T : AndroidViewModel> BXBaseActivity.getViewModel(): Lazy<T> = lazy {
    AppMethodBeat.i(103842)
    ViewModelProvider(this).get(T::class.java).also {
        AppMethodBeat.o(103842)
    }
}
