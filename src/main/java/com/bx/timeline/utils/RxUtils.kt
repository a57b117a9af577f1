/*
 * Runs a block on RxJava's io scheduler and delivers its single result, or any error, on the
 * Android main thread. It returns the Disposable so a caller can dispose it before delivery. Also
 * provides an InvocationHandler whose invoke does nothing.
 */
package com.bx.timeline.utils

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

fun <T> runAsync(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit): Disposable {
    AppMethodBeat.i(34669);
    var disposable = Observable.create<T> {
        AppMethodBeat.i(34612);
        val result = block()
        // A null result makes the !! throw inside create, and RxJava sends that throwable, like
        // any exception from block, to the error callback instead of res.
        it.onNext(result!!)
        AppMethodBeat.o(34612);
    }.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            AppMethodBeat.i(34614);
            res.invoke(it)
            AppMethodBeat.o(34614);
        }, {
            AppMethodBeat.i(34622);
            error.invoke(it)
            AppMethodBeat.o(34622);
        })
    AppMethodBeat.o(34669);
    return disposable
}

object NoOpInvocationHandler : InvocationHandler {
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?) {
        AppMethodBeat.i(34635);
        AppMethodBeat.o(34635);
    }
}
