package solnolia

import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.n_2
import rm.b_2
import ro.g_2

/**
 * 在IO线程执行block，在主线程回调结果或错误
 */
object SolnoLia {
    /**
     * block runs on the scheduler given to subscribeOn, while res and error run on the one given
     * to observeOn. Work starts when subscribe is called, before this returns. A throw from block
     * reaches error.
     */
    @JvmStatic
    fun <T> execute(block: () -> T, res: (T) -> Unit, error: (Throwable) -> Unit): b_2 {
        AppMethodBeat.i(14166)
        val task =
            n_2.create<T> { emitter ->
                AppMethodBeat.i(14097)
                emitter.a(block())
                AppMethodBeat.o(14097)
            }.subscribeOn(rw.a_2.b())
                .observeOn(rl.a_2.a()).subscribe(
                    object : g_2<T> {
                        override fun accept(o: T) {
                            AppMethodBeat.i(14107)
                            res(o)
                            AppMethodBeat.o(14107)
                        }
                    },
                    object : g_2<Throwable> {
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
