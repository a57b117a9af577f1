/*
 * A view model built with the Application that holds a private MutableLiveData<Int>, created empty
 * in init, with no accessor in the class.
 */
package com.bx.timelinedetail

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import app.network.viewmodel.ApiViewModel

class SharedPositionViewModel constructor(app: Application) : ApiViewModel(app) {
    private val positionLiveData: MutableLiveData<Int>

    init {
        AppMethodBeat.i(37565)
        positionLiveData = MutableLiveData()
        AppMethodBeat.o(37565)
    }

}
