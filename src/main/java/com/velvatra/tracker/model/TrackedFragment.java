/*
 * Fragment marked with the page name "CustomFragment" that reports create, destroy, hidden
 * changes, pause, resume and user-visible-hint changes to AutoTrackerHelper, each after the
 * superclass callback has run. Unlike SingletonPageFragment it has no shared instance, so each
 * instance reports its own lifecycle.
 */
package com.velvatra.tracker.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.tracker.annotation.PageId;

import autotrack.AutoTrackerHelper;

@PageId(name = "CustomFragment")
public class TrackedFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(110343);
        super.onCreate(savedInstanceState);
        // savedInstanceState is forwarded as received, so the tracker can tell a fresh create
        // (null) from a recreated one.
        AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
        AppMethodBeat.o(110343);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(110352);
        super.onDestroy();
        AutoTrackerHelper.trackFragmentDestroy(this);
        AppMethodBeat.o(110352);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        AppMethodBeat.i(110346);
        super.onHiddenChanged(hidden);
        AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
        AppMethodBeat.o(110346);
    }

    @Override
    public void onPause() {
        AppMethodBeat.i(110355);
        super.onPause();
        AutoTrackerHelper.trackFragmentPause(this);
        AppMethodBeat.o(110355);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(110348);
        super.onResume();
        AutoTrackerHelper.trackFragmentResume(this);
        AppMethodBeat.o(110348);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        AppMethodBeat.i(110357);
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is forwarded after the superclass has stored it, so the tracker sees the same
        // visibility the fragment now reports.
        AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        AppMethodBeat.o(110357);
    }
}
