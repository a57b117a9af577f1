/*
 * Looks up an API service of the given class on an IO thread and turns it into a request Flowable
 * with the caller's lambda. Results are delivered on the main thread or on IO, as chosen.
 */
package com.elralix.net.util

import android.annotation.SuppressLint
import com.bx.soraka.Soraka
import com.elralix.net.ApiServiceManager
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 异步请求接口
 *
 */
@SuppressLint("CheckResult")
object AsyncApiRequester {

    /**
     * @param observeOnMain 是否在主线程获取请求结果
     */
    @JvmStatic
    @JvmOverloads
    fun <T : Any, E : Any> asyncRequest(clz: Class<T>, observeOnMain : Boolean =  true, requestName: T.() -> Flowable<E>): Flowable<E> {
         return Flowable.fromCallable {
                // The service is wrapped in a list because RxJava 2 rejects a null value from
                // fromCallable, so a null lookup can still reach the map step.
                listOf(ApiServiceManager.getInstance().obtainService(clz))
        }.subscribeOn(Schedulers.io())
                .map {
                    //为空时再获取一次, 仍为空表示获取不到服务
                    it.firstOrNull() ?: run {
                        Soraka.logError("AsyncApiRequester","ObtainService","couldn't obtain service, get null point")
                        // A second lookup is tried. If it is also null, map returns null, which
                        // RxJava 2 delivers to the subscriber as an error.
                        ApiServiceManager.getInstance().obtainService(clz).also {
                            it ?: Soraka.logError("AsyncApiRequester","DoubleCheckError","couldn't obtain service by double check, get null point")
                        }
                    }
                }
                .flatMap {
                    // Runs the caller's lambda with the service as receiver; the Flowable it
                    // returns is flattened into the stream.
                    with(it, requestName)
                }
                .observeOn(if (observeOnMain) AndroidSchedulers.mainThread() else Schedulers.io())
    }

}
