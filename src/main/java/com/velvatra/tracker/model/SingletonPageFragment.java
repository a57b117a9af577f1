/*
 * A single shared fragment, marked with a PageId annotation, whose lifecycle callbacks each run
 * the superclass handling first and then forward the same event to AutoTrackerHelper.
 * TrackerHelper registers this instance with PageTracker and resumes it when no business page id
 * is set, and pauses and unregisters it when tracking stops.
 */
package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.PageId;

import autotrack.AutoTrackerHelper;

@PageId(name = "PageId-BDD874C6")
public class SingletonPageFragment extends Fragment {
    /**
     * Holder idiom: the JVM initializes this nested class only on the first read of instance, and
     * class initialization runs once, so exactly one fragment is created lazily without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static final SingletonPageFragment instance;

        static {
            AppMethodBeat.i(110225);
            instance = new SingletonPageFragment();
            AppMethodBeat.o(110225);
        }
    }

    public static SingletonPageFragment getInstance() {
        AppMethodBeat.i(110255);
        // Reading SingletonHolder.instance here is what triggers the one-time creation on the
        // first call; later calls return the same object.
        SingletonPageFragment singletonPageFragment = SingletonHolder.instance;
        AppMethodBeat.o(110255);
        return singletonPageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(110258);
        super.onCreate(savedInstanceState);
        // The superclass call comes first in every override here, so the tracker is only told
        // after the framework has finished its own handling.
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        AppMethodBeat.o(110258);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(110265);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(110265);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(110260);
        super.onHiddenChanged(hidden);
        // hidden is passed through unchanged, so true reports the fragment becoming hidden and
        // false reports it becoming shown again.
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(110260);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(110268);
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(110268);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(110261);
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(110261);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(110271);
        super.setUserVisibleHint(isVisibleToUser);
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(110271);
    }
}
