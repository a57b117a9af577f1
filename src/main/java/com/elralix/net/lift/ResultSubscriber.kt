/*
 * Receives API responses wrapped in ResponseResult and routes them: a code of "8000" goes to the
 * success hooks, while any other code or a null result goes to the failure hooks and then to every
 * interceptor in the static holder. A stream error can show a toast. Subclasses override
 * onSuccesses and one of the two onFailure overloads, and reflection on the runtime class picks
 * which overload gets a failure so it is handled once. Exceptions thrown by the hooks inside
 * onNext are reported, not rethrown.
 */
package com.elralix.net.lift

import android.net.ParseException
import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.google.gson.JsonParseException
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.interceptor.YppRetrofitInterceptorsStaticHolder
import com.velvatra.environment.EnvironmentService

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONException

import app.device.info.NetworkUtils

import reporting.ErrorReporter

import subscriber.RequestSubscriber

/**
 * API接口对结果订阅者
 */
open class ResultSubscriber<T>
@JvmOverloads  constructor (private val netErrorToast: Boolean = false) : RequestSubscriber<ResponseResult<T>?>() {

    override fun onNext(result: ResponseResult<T>?) {
        AppMethodBeat.i(23518)
        // An exception from the hooks or the interceptors is caught here and passed to
        // ErrorReporter, so it does not reach onError from this path.
        try {
            if (result != null) {
                if (isSuccess(result.code)) {
                    onSuccess(result)
                } else {
                    // The failure hooks run before the interceptors, and each interceptor gets the
                    // same result and this subscriber.
                    onFailure(result)
                    val mInterceptorDisposableSubscribers =
                        YppRetrofitInterceptorsStaticHolder.mInterceptorDisposableSubscribers
                    mInterceptorDisposableSubscribers.forEach { interceptorDisposableSubscriber ->
                        interceptorDisposableSubscriber.onInterceptor(result,this )
                    }

                }
            } else {
                // A null response counts as a failure, and onFailure(result) then calls onFailure
                // with two empty strings.
                onFailure(null)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        AppMethodBeat.o(23518)
    }

    /**
     * 网络完全断开的情况下，是否需要弹toast提示
     */
    protected fun needNetErrorToast(): Boolean {
        AppMethodBeat.i(23532)
        // True only when built with netErrorToast and the device reports no connection. The marker
        // is closed before the early return so the i/o calls stay paired.
        if (netErrorToast) {
            val environmentService = EnvironmentService.getInstance()
            if (!NetworkUtils.isNetworkConnected(environmentService.context)) {
                AppMethodBeat.o(23532)
                return true
            }
        }
        AppMethodBeat.o(23532)
        return false
    }

    override fun onError(e: Throwable) {
        AppMethodBeat.i(23543)
        // The offline toast takes priority. Otherwise an exception-specific toast appears only in
        // the test environment, so other environments show nothing.
        if (needNetErrorToast()) {
            showToast(Constants.NO_NETWORK_ERROR)
        } else {
            val environmentService = EnvironmentService.getInstance()
            if (environmentService.isTestEnvironment) {
                showExceptionToast(e)
            }
        }
        AppMethodBeat.o(23543)
    }

    override fun onComplete() {
    }

    protected open fun onSuccess(responseResult: ResponseResult<T>) {
        AppMethodBeat.i(23553)
        // Both the deprecated onSuccess(model) and onSuccesses get the data, so a subclass that
        // overrides both is notified twice.
        onSuccess(responseResult.data)
        onSuccesses(responseResult.data)
        AppMethodBeat.o(23553)
    }

    protected open fun onFailure(responseResult: ResponseResult<T>?) {
        AppMethodBeat.i(23557)
        // When the subclass declares both overloads, its onFailure(result) is the handler. This
        // base body then does nothing, so onFailure(code, msg) is not called a second time if it
        // calls super.
        if (handlesFailureByResult()) {
            // A subclass that wrote both overloads handles the failure in this one: once.
        } else if (responseResult != null) {
            onFailure(responseResult.code, responseResult.msg)
        } else {
            onFailure("", "")
        }
        AppMethodBeat.o(23557)
    }

    /** Whether one subclass wrote both failure overloads (its onFailure(result) handles the failure). */
    private fun handlesFailureByResult(): Boolean {
        // Example: a subclass A that declares both onFailure(ResponseResult) and onFailure(String,
        // String) gives A for both lookups, so the result is true. If A declares only the code/msg
        // overload, the second lookup reaches ResultSubscriber, so the result is false.
        val byCode = declaring(String::class.java, String::class.java)
        return byCode != ResultSubscriber::class.java && byCode == declaring(ResponseResult::class.java)
    }

    private fun declaring(vararg types: Class<*>): Class<*> {
        var type: Class<*> = javaClass
        // Walks from the runtime class up the superclass chain to the nearest class that declares
        // onFailure with exactly these erased parameter types, stopping at ResultSubscriber. This
        // reflection runs on every failure.
        while (type != ResultSubscriber::class.java && type.declaredMethods.none { it.name == "onFailure" && it.parameterTypes.contentEquals(types) }) {
            type = type.superclass
        }
        return type
    }

    /**
     * 请求成功的情况
     */
    @Deprecated("请重写onSuccesses()方法，5月15号移除此方法")
    protected open fun onSuccess(model: T) {

    }

    /**
     * 请求成功的情况
     */
    protected open fun onSuccesses(model: T?) {

    }

    /**
     * 请求失败的情况
     */
    protected open fun onFailure(code: String?, msg: String?) {

    }

    protected open fun showToast(msg: String?) {
        AppMethodBeat.i(23562)
        ApiServiceManager.getInstance().showToast(msg)
        AppMethodBeat.o(23562)
    }

    /**
     * 针对异常的情况，需要做一些友好提示。
     */
    protected fun showExceptionToast(e: Throwable) {
        AppMethodBeat.i(23568)
        // Exception types other than the four handled here produce no toast.
        if (e is JsonParseException || e is JSONException || e is ParseException) {
            //解析异常
            showToast(Constants.JSON_PARSER_ERROR)
        } else if (e is UnknownHostException) {
            //没有网络
            showToast(Constants.UNKNOWN_HOST_ERROR)
        } else if (e is SocketTimeoutException) {
            //网络超时
            showToast(Constants.TIMEOUT_ERROR)
        } else if (e is ConnectException) {
            //服务器错误
            val environmentService = EnvironmentService.getInstance()
            // A refused connection is put down to the server only when the device is online.
            if (NetworkUtils.isNetworkConnected(environmentService.context)) {
                showToast(Constants.SERVER_CONNECT_FAILED_ERROR)
            } else {
                showToast(Constants.NO_NETWORK_ERROR)
            }
        }
        AppMethodBeat.o(23568)
    }

    companion object {
        const val CODE_SUCCESS_8000 = "8000"
        fun isSuccess(code: String?): Boolean {
            AppMethodBeat.i(23479)
            // TextUtils.equals accepts null, so a null code counts as failure.
            val isEqual = TextUtils.equals(CODE_SUCCESS_8000, code)
            AppMethodBeat.o(23479)
            return isEqual
        }
    }
}
