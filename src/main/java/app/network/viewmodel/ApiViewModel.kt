/*
 * View model base that subscribes request Flowables into LiveData and registers every subscription
 * with addDisposable. All three subscribeResult overloads end in the one that takes a LiveData.
 * They differ only in where that LiveData comes from: a per-tag cached instance or a new one.
 */
package app.network.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.viewmodel.DisposableViewModel
import com.bx.core.net.ApiResponse
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import io.reactivex.Flowable

/**
 * description：ViewModel基类，封装好常用的网络请求逻辑
 */
open class ApiViewModel(application: Application): DisposableViewModel(application) {

    /**
     * Tag to LiveData cache; entries are never removed, so a tag keeps one LiveData for the view
     * model's lifetime.
     */
    private val tagLiveDataMap: HashMap<String, MutableLiveData<*>> by lazy {
        HashMap<String, MutableLiveData<*>>()
    }

    fun <T> liveDataForTag(tag: String): MutableLiveData<T>? {
        AppMethodBeat.i(80117)
        if (TextUtils.isEmpty(tag)) {
            AppMethodBeat.o(80117)
            return null
        }
        var liveData = tagLiveDataMap[tag]
        if (liveData == null) {
            liveData = createLiveData<T>()
            tagLiveDataMap[tag] = liveData
        }
        AppMethodBeat.o(80117)
        // The cast is unchecked: callers must use one T per tag, or observers receive values of
        // the wrong type.
        return liveData as MutableLiveData<T>
    }

    /**
     * 成功响应
     * emptyData: 是否允许data为空
     */
    fun <T> Flowable<ResponseResult<T>>.subscribeResult(liveData: MutableLiveData<ApiResponse<T>>,
                                                        emptyData: Boolean): LiveData<ApiResponse<T>> {
        AppMethodBeat.i(80123)
        addDisposable(subscribeWith(liveData, emptyData))
        AppMethodBeat.o(80123)
        return liveData
    }

    /**
     * 成功响应
     * tag: 用来标记同一个ViewModel中的不同请求
     */
    fun <T> Flowable<ResponseResult<T>>.subscribeResult(tag: String,
                                                        emptyData: Boolean = false): LiveData<ApiResponse<T>> {
        AppMethodBeat.i(80143)
        // An empty tag falls back to a fresh, unshared LiveData, so the null case of
        // liveDataForTag is never reached here.
        val liveData = if (TextUtils.isEmpty(tag)) createLiveData<ApiResponse<T>>() else liveDataForTag<ApiResponse<T>>(tag)
        if (liveData == null) {
            throw NullPointerException()
        }
        val ret = subscribeResult(liveData, emptyData)
        AppMethodBeat.o(80143)
        return ret
    }

    /**
     * 成功响应
     */
    fun <T> Flowable<ResponseResult<T>>.subscribeResult(emptyData: Boolean = false): LiveData<ApiResponse<T>> {
        AppMethodBeat.i(80153)
        val ret = subscribeResult(createLiveData<ApiResponse<T>>(), emptyData)
        AppMethodBeat.o(80153)
        return ret
    }

}
