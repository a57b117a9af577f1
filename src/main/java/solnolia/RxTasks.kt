/*
 * Runs block once on an RxJava IO thread and hands its value to res on the Android main thread.
 * Any exception from block goes to error on the main thread instead. This includes the exception
 * thrown when !! rejects a null result. The returned Disposable lets the caller cancel delivery.
 */
package solnolia

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * 在IO线程执行block，在主线程回调结果或错误
 */
object RxTasks {
    @JvmStatic
    fun <T> execute(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit): Disposable {
        AppMethodBeat.i(14166)
        val task =
            Observable.create<T> { emitter ->
                AppMethodBeat.i(14097)
                // Only this one value is emitted; a null from block throws here, and create routes
                // that to the error consumer.
                emitter.onNext(block()!!)
                AppMethodBeat.o(14097)
            }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                    object : Consumer<T> {
                        override fun accept(o: T) {
                            AppMethodBeat.i(14107)
                            res(o)
                            AppMethodBeat.o(14107)
                        }
                    },
                    object : Consumer<Throwable> {
                        override fun accept(o: Throwable) {
                            AppMethodBeat.i(14121)
                            error(o)
                            AppMethodBeat.o(14121)
                        }
                    }
                )
        AppMethodBeat.o(14166)
        return task
    }
}
