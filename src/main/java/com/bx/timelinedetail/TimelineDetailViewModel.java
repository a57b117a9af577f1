package com.bx.timelinedetail;

import android.app.Application;

import androidx.lifecycle.q_2;

import app.viewmodel.DisposableViewModel;

import com.bx.soraka.trace.core.AppMethodBeat;

public class TimelineDetailViewModel extends DisposableViewModel {

    public q_2<Integer> tabIndexLiveData;

    /**
     * Created once here, so every observer shares this same tabIndexLiveData instance.
     */
    public TimelineDetailViewModel(Application app) {
        super(app);
        AppMethodBeat.i(20143);
        tabIndexLiveData = new q_2<>();
        AppMethodBeat.o(20143);
    }
}
