/*
 * Holds the timeline screen's tab state in LiveData. Observers subscribe to the tab list and to a
 * flag, each tied to a lifecycle owner. loadDefaultTabs publishes a fixed tab list and selectTab
 * records the chosen index. Values are set with setValue, so these calls must run on the main
 * thread.
 */
package com.bx.suqare

import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import app.viewmodel.DisposableViewModel

import com.bx.basetimeline.repository.model.TimeLineTabVO
import com.bx.basetimeline.repository.model.TimelineTabResponse
import com.bx.soraka.trace.core.AppMethodBeat

class TimelineViewModel(application: Application) : DisposableViewModel(application) {

    /**
     * The LiveData fields are private; other classes reach them only through the observe and set
     * methods below.
     */
    private val tabsLiveData = MutableLiveData<TimelineTabResponse>()
    private val flagLiveData = MutableLiveData<Boolean>()
    private val indexLiveData = MutableLiveData<Int>()

    init {
        AppMethodBeat.i(30252)
        AppMethodBeat.o(30252)
    }

    /**
     * The observer gets the current response when its owner is at least started, and is removed
     * when the owner is destroyed.
     */
    fun observeTabs(
        owner: LifecycleOwner,
        observer: androidx.lifecycle.Observer<TimelineTabResponse>
    ) {
        AppMethodBeat.i(30191)
        tabsLiveData.observe(owner, observer)
        AppMethodBeat.o(30191)
    }

    fun observeFlag(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<Boolean>) {
        AppMethodBeat.i(30197)
        flagLiveData.observe(owner, observer)
        AppMethodBeat.o(30197)
    }

    /**
     * Publishes one hard-coded tab ("最新", type 3, key "square_latest") in place of tabs from a
     * server.
     */
    fun loadDefaultTabs() {
        AppMethodBeat.i(30218)
        val tabs = ArrayList<TimeLineTabVO>(1)
        for (i in 0 until 1) {
            tabs.add(
                TimeLineTabVO(
                    "最新",
                    3,
                    null,
                    null,
                    "square_latest"
                )
            )
        }
        // The list is wrapped with null and 0 for the response's other fields.
        val response = TimelineTabResponse(tabs, null, 0)
        tabsLiveData.setValue(response)
        AppMethodBeat.o(30218)
    }

    fun selectTab(index: Int) {
        AppMethodBeat.i(30238)
        indexLiveData.setValue(index)
        AppMethodBeat.o(30238)
    }
}
