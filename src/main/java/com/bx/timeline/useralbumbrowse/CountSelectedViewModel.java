package com.bx.timeline.useralbumbrowse;

import android.app.Application;

import androidx.lifecycle.l_2;
import androidx.lifecycle.q_2;
import androidx.lifecycle.r_2;

import app.viewmodel.DisposableViewModel;
import com.bx.basetimeline.repository.model.CountSelectedBean;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Base for view models that publish a CountSelectedBean. countLiveData is protected so subclasses
 * post into it.
 */
public class CountSelectedViewModel extends DisposableViewModel {
    protected q_2<CountSelectedBean> countLiveData = new q_2<>();
    public CountSelectedViewModel( Application application) {
        super(application);
        AppMethodBeat.i(17171);
        AppMethodBeat.o(17171);
    }

    public void observeCount(l_2 owner, r_2<CountSelectedBean> observer) {
        AppMethodBeat.i(17188);
        countLiveData.a(owner, observer);
        AppMethodBeat.o(17188);
    }

    /**
     * Pass the same observer instance given to observeCount.
     */
    public void removeCountObserver(r_2<CountSelectedBean> observer) {
        AppMethodBeat.i(17194);
        countLiveData.b(observer);
        AppMethodBeat.o(17194);
    }
}
