/*
 * A view model for the timeline detail screen that holds one piece of shared state, the selected
 * tab index.
 */
package com.bx.timelinedetail;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.viewmodel.DisposableViewModel;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TimelineDetailViewModel extends DisposableViewModel {

    /**
     * Created without a value, so observers see nothing until an index is set or posted.
     */
    public MutableLiveData<Integer> tabIndexLiveData;

    public TimelineDetailViewModel(Application app) {
        super(app);
        AppMethodBeat.i(20143);
        tabIndexLiveData = new MutableLiveData<>();
        AppMethodBeat.o(20143);
    }
}
