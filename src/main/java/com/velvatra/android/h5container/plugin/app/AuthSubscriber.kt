/*
 * Wraps one AuthTask call as an RxJava source: each subscription runs auth with the given string
 * and true, emits the returned string once, then completes. A thrown exception reaches the
 * subscriber as onError through Observable.create.
 */
package com.velvatra.android.h5container.plugin.app

import android.app.Activity

import com.alipay.sdk.app.AuthTask
import com.bx.soraka.trace.core.AppMethodBeat

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Runs the Alipay auth task and emits its result.
 */
internal class AuthSubscriber(private val activity: Activity, private val url: String) : ObservableOnSubscribe<String> {
    override fun subscribe(emitter: ObservableEmitter<String>) {
        AppMethodBeat.i(86377);
        emitter.onNext(AuthTask(activity).auth(url, true))
        emitter.onComplete()
        AppMethodBeat.o(86377);
    }
}
