/*
 * Connects Rx request streams to LiveData of ApiResponse. getResultLiveData picks a new or
 * tag-cached MutableLiveData, and subscribeToLiveData posts every outcome of the stream into it.
 * The subscription is handed to the view model, so clearing the model disposes it. observeResult
 * attaches a ResultObserver that sends each posted response to the data, empty or error callback.
 */
package com.mt.repository.base

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat
import com.mt.repository.model.ApiResponse
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber

import io.reactivex.disposables.Disposable
import io.reactivex.Flowable

/**
 * Returns a new MutableLiveData with no value set.
 */
fun <T> createLiveData() : MutableLiveData<T> {
    AppMethodBeat.i(127698);
    val liveData = MutableLiveData<T>()
    AppMethodBeat.o(127698);
    return liveData
}

/**
 * Turns every outcome into an ApiResponse. Success wraps the model, failure copies code, msg,
 * data and ext, and error keeps only the throwable's message. The returned Disposable stops
 * delivery when disposed.
 */
fun <T> subscribeToLiveData(
    observable: Flowable<ResponseResult<T>>,
    liveData: MutableLiveData<ApiResponse<T>>,
    netErrorToast: Boolean
): Disposable {
    AppMethodBeat.i(127707);
    val subscribe = observable.subscribeWith(object : ResultSubscriber<T>(netErrorToast) {
        override fun onSuccess(model: T) {
            AppMethodBeat.i(127663);
            super.onSuccess(model)
            // postValue lets results arrive on any thread; when several posts come before the main
            // thread runs, only the last is kept.
            liveData.postValue(ApiResponse(model))
            AppMethodBeat.o(127663);
        }

        override fun onFailure(responseResult: ResponseResult<T>?) {
            AppMethodBeat.i(127668);
            super.onFailure(responseResult)
            liveData.postValue(
                ApiResponse(
                    responseResult?.code, responseResult?.msg, responseResult?.data, responseResult?.ext
                )
            )
            AppMethodBeat.o(127668);
        }

        override fun onError(e: Throwable) {
            AppMethodBeat.i(127672);
            super.onError(e)
            liveData.postValue(
                ApiResponse("", e.message)
            )
            AppMethodBeat.o(127672);
        }
    })
    AppMethodBeat.o(127707);
    return subscribe
}

/**
 *将请求流转成LiveData，自动添加到ViewModel的释放池
 *可使用tag作为标记，获取已经缓存的liveData对象
 */
fun <T, VM> getResultLiveData(
    observable: Flowable<ResponseResult<T>>,
    viewModel: VM,
    tag: String? = null,
    netErrorToast: Boolean = false): LiveData<ApiResponse<T>> where VM : MTBaseViewModel {
    AppMethodBeat.i(127715);
    // With a tag, later calls reuse the same LiveData, so observers already attached see each new
    // request's result; without one, every call gets a fresh LiveData.
    val liveData: MutableLiveData<ApiResponse<T>> = if (TextUtils.isEmpty(tag)) {
        createLiveData()
    } else {
        // tag is non-empty in this branch, so the lookup cannot return null.
        viewModel.getOrCreateLiveData(tag!!)!!
    }
    viewModel.addDisposable(subscribeToLiveData(observable, liveData,netErrorToast))
    AppMethodBeat.o(127715);
    return liveData
}

/**
 * 监听结果，并作出不同出来
 */
inline fun <T> LiveData<ApiResponse<T>>?.observeResult(
        owner: LifecycleOwner,
        crossinline onData: (T) -> Unit,
        noinline onError: ((ApiResponse<T>) -> Unit)? = null,
        noinline onEmpty: (() -> Unit)? = null
) {
    AppMethodBeat.i(127730);
    // A null receiver is ignored, and no observer is attached when it already has observers.
    this?.takeIf { !hasObservers() }?.observe(owner, object : ResultObserver<T>() {
        // Because of the hasObservers check, a second call on the same LiveData keeps the
        // callbacks from the first call.
        override fun onData(data: T) {
            AppMethodBeat.i(127630);
            onData.invoke(data)
            AppMethodBeat.o(127630);
        }

        override fun onEmpty() {
            AppMethodBeat.i(127634);
            onEmpty?.invoke()
            AppMethodBeat.o(127634);
        }

        override fun onError(apiResponse: ApiResponse<T>) {
            AppMethodBeat.i(127637);
            // ResultObserver's default onError runs before the optional callback.
            super.onError(apiResponse)
            onError?.invoke(apiResponse)
            AppMethodBeat.o(127637);
        }

    })
    AppMethodBeat.o(127730);
}
