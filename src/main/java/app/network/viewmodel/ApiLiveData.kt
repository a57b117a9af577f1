/*
 * Helpers that turn a Flowable of ResponseResult into LiveData of ApiResponse and observe it.
 * subscribeWith posts every outcome into a MutableLiveData, and subscribeResult picks that
 * LiveData through an ApiViewModel and hands the subscription to the view model. observeResult
 * attaches an ApiResponseObserver that splits each response into data, empty or failure callbacks.
 */
package app.network.viewmodel

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bx.core.net.ApiResponse
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Flowable

fun <T> createLiveData(): MutableLiveData<T> {
    AppMethodBeat.i(80225)
    val data = MutableLiveData<T>()
    AppMethodBeat.o(80225)
    return data
}

/**
 * Description：订阅网络请求，并将结果设置到LiveData
 */
fun <T> Flowable<ResponseResult<T>>.subscribeWith(liveData: MutableLiveData<ApiResponse<T>>,
                                                  emptyData: Boolean): io.reactivex.disposables.Disposable {
    AppMethodBeat.i(80244)
    // postValue lets outcomes arrive from any thread. Each outcome becomes one ApiResponse: the
    // model, or the failure's code, message, data and ext (all null when responseResult is null),
    // or for an error an empty code with the exception message.
    val ret = subscribeWith(object: ResultSubscriber<T>(emptyData) {
        override fun onSuccess(model: T) {
            AppMethodBeat.i(80203)
            super.onSuccess(model)
            liveData.postValue(ApiResponse(model))
            AppMethodBeat.o(80203)
        }

        override fun onFailure(responseResult: ResponseResult<T>?) {
            AppMethodBeat.i(80215)
            super.onFailure(responseResult)
            liveData.postValue(ApiResponse(responseResult?.getCode(), responseResult?.getMsg(), responseResult?.getData(), responseResult?.getExt()))
            AppMethodBeat.o(80215)
        }

        override fun onError(e: Throwable) {
            AppMethodBeat.i(80218)
            super.onError(e)
            liveData.postValue(ApiResponse("", e.message))
            AppMethodBeat.o(80218)
        }
    })
    AppMethodBeat.o(80244)
    return ret
}

fun <T> observeResult(data: LiveData<ApiResponse<T>>?,
                      owner: LifecycleOwner,
                      onData: (T) -> Unit,
                      failureAction: ((ApiResponse<T>) -> Unit)? = null,
                      emptyAction: (() -> Unit)? = null) {
    AppMethodBeat.i(80283)
    // Returns without observing when the LiveData already has an observer, so only the first
    // caller's callbacks attach; later calls for the same tagged LiveData are ignored.
    if (data == null || data.hasObservers()) {
        AppMethodBeat.o(80283)
        return
    }
    data.observe(owner, object : ApiResponseObserver<T>() {
        override fun onData(data: T) {
            AppMethodBeat.i(80181)
            onData.invoke(data)
            AppMethodBeat.o(80181)
        }

        override fun onEmpty() {
            AppMethodBeat.i(80185)
            emptyAction?.invoke()
            AppMethodBeat.o(80185)
        }

        override fun onFailure(result: ApiResponse<T>) {
            AppMethodBeat.i(80189)
            super.onFailure(result)
            failureAction?.invoke(result)
            AppMethodBeat.o(80189)
        }
    })
    AppMethodBeat.o(80283)
}

fun <T, VM : ApiViewModel> Flowable<ResponseResult<T>>.subscribeResult(viewModel: VM,
                                                                       tag: String?,
                                                                       emptyData: Boolean): LiveData<ApiResponse<T>> {
    AppMethodBeat.i(80260)
    // An empty or null tag yields a fresh LiveData; any other tag reuses the view model's shared
    // one, so requests with the same tag post to the same observers. The disposable goes to the
    // view model through addDisposable.
    val liveData = if (TextUtils.isEmpty(tag)) createLiveData<ApiResponse<T>>() else viewModel.liveDataForTag<ApiResponse<T>>(tag
            ?: throw NullPointerException())
    if (liveData == null) {
        throw NullPointerException()
    }
    val disposable = subscribeWith(liveData, emptyData)
    viewModel.addDisposable(disposable)
    AppMethodBeat.o(80260)
    return liveData
}
