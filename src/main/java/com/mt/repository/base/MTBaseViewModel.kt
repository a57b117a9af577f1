/*
 * Adds to the disposable ViewModel a lazily built map from tag to MutableLiveData, so callers that
 * ask one view model with the same tag share a single LiveData.
 */
package com.mt.repository.base

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.bx.soraka.trace.core.AppMethodBeat

import app.viewmodel.DisposableViewModel

open class MTBaseViewModel(application: Application) : DisposableViewModel(application) {

    private val tagLiveDataMap by lazy { HashMap<String, MutableLiveData<*>>() }

    /**
     * 通过tag获取livedata对象，如果不存在，将创建并缓存起来；tag为空时返回null
     */
    fun <T> getOrCreateLiveData(tag: String): MutableLiveData<T>? {
        AppMethodBeat.i(127899);
        if (TextUtils.isEmpty(tag)) {
            AppMethodBeat.o(127899);
            return null
        }
        // The cast is not checked against T, so a tag reused with another type hands back the
        // stored object unchanged.
        var liveData = tagMap[tag] as MutableLiveData<T>?
        if (liveData == null) {
            liveData = createLiveData()
            tagMap[tag] = liveData
        }
        AppMethodBeat.o(127899);
        return liveData
    }

    private val tagMap: HashMap<String, MutableLiveData<*>>
        get() {
            AppMethodBeat.i(127896);
            val value = tagLiveDataMap
            AppMethodBeat.o(127896);
            return value
        }
}
