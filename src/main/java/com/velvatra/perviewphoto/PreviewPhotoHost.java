/*
 * Holds the preview photo layout and view resource ids, plus a nested fragment that reports its
 * lifecycle to AutoTrackerHelper. Each override calls the superclass first and then the tracker,
 * except onDetach, which runs detachCallback before super.onDetach. Every body is bracketed by
 * AppMethodBeat.i and AppMethodBeat.o calls sharing one id.
 */
package com.velvatra.perviewphoto;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import autotrack.AutoTrackerHelper;

import com.bx.soraka.trace.core.AppMethodBeat;

public class PreviewPhotoHost {
    private static final int PREVIEW_LAYOUT_ID = R.id.preview_photo_layout;

    private static final int PREVIEW_VIEW_ID = R.id.preview_photo_view;

    /**
     * Forwards its lifecycle events to the tracker and runs a callback when detached.
     */
    public static class LifecycleForwardFragment extends Fragment {
        /**
         * Package-private with no setter, so it is assigned directly by code in the same package;
         * when it is null, onDetach only forwards to the superclass.
         */
        Runnable detachCallback;

        @Override
        public void onDetach() {
            AppMethodBeat.i(5503);
            // The callback runs before super.onDetach, so it sees the fragment before the
            // superclass detach step.
            if (detachCallback != null) {
                detachCallback.run();
            }
            super.onDetach();
            AppMethodBeat.o(5503);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            AppMethodBeat.i(5509);
            super.onCreate(savedInstanceState);
            AutoTrackerHelper.trackFragmentCreate(this, savedInstanceState);
            AppMethodBeat.o(5509);
        }

        @Override
        public void onDestroy() {
            AppMethodBeat.i(5521);
            // The tracker is told only after super.onDestroy has finished, the same super-first
            // order used by the other forwarding overrides.
            super.onDestroy();
            AutoTrackerHelper.trackFragmentDestroy(this);
            AppMethodBeat.o(5521);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            AppMethodBeat.i(5512);
            super.onHiddenChanged(hidden);
            AutoTrackerHelper.trackOnHiddenChanged(this, hidden);
            AppMethodBeat.o(5512);
        }

        @Override
        public void onPause() {
            AppMethodBeat.i(5526);
            super.onPause();
            AutoTrackerHelper.trackFragmentPause(this);
            AppMethodBeat.o(5526);
        }

        @Override
        public void onResume() {
            AppMethodBeat.i(5516);
            super.onResume();
            AutoTrackerHelper.trackFragmentResume(this);
            AppMethodBeat.o(5516);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            AppMethodBeat.i(5532);
            super.setUserVisibleHint(isVisibleToUser);
            AutoTrackerHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
            AppMethodBeat.o(5532);
        }
    }
}
