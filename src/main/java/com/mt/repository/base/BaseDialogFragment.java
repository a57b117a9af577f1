/*
 * Shows and hides a dialog fragment through explicit transactions. show adds the fragment only
 * when it is not yet added, tags it with its simple class name, and prints any transaction error
 * instead of throwing. dismiss does nothing when the host activity is gone or finishing.
 */
package com.mt.repository.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BaseDialogFragment extends DialogFragment {

    public void show(FragmentManager correctFragmentManager) {
        AppMethodBeat.i(124442);
        try {
            FragmentTransaction mFragmentTransaction = correctFragmentManager.beginTransaction();
            mFragmentTransaction.show(this);
            // An already-added fragment is only shown again, so repeated calls never add a second
            // instance under the same tag.
            if (!this.isAdded()) {
                mFragmentTransaction.add(this, this.getClass().getSimpleName());
            }
            mFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(124442);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(124444);
        if (this.getActivity() == null || this.getActivity().isFinishing()) {
            AppMethodBeat.o(124444);
            return;
        }

        try {
            // Allowing state loss lets the dismissal go through even after the activity has saved
            // its state; any failure is ignored.
            dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
        AppMethodBeat.o(124444);
    }

}
