/*
 * Holds a selection state plus count in LiveData and lets lifecycle-bound observers watch or stop
 * watching it; subclasses publish new values into that shared field.
 */
package com.bx.timeline.useralbumbrowse;

import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.viewmodel.DisposableViewModel;
import com.bx.basetimeline.repository.model.CountSelectedBean;
import com.bx.soraka.trace.core.AppMethodBeat;

public class CountSelectedViewModel extends DisposableViewModel {
    /**
     * Protected so subclasses can set values; it starts empty, so observers get nothing until one
     * is published.
     */
    protected MutableLiveData<CountSelectedBean> countLiveData = new MutableLiveData<>();
    public CountSelectedViewModel( Application application) {
        super(application);
        AppMethodBeat.i(17171);
        AppMethodBeat.o(17171);
    }

    /**
     * Observation follows the owner's lifecycle, so updates reach the observer only while the
     * owner is active.
     */
    public void observeCount(LifecycleOwner owner, Observer<CountSelectedBean> observer) {
        AppMethodBeat.i(17188);
        countLiveData.observe(owner, observer);
        AppMethodBeat.o(17188);
    }

    /**
     * Needed for observers that should stop before their owner is destroyed.
     */
    public void removeCountObserver(Observer<CountSelectedBean> observer) {
        AppMethodBeat.i(17194);
        countLiveData.removeObserver(observer);
        AppMethodBeat.o(17194);
    }
}
