/*
 * Wraps DialogFragment so that showing and dismissing never throw to the caller. show attaches the
 * dialog only if it is not attached yet, and dismiss runs only while the host activity is alive.
 */
package com.bx.core.ui;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bx.soraka.trace.core.AppMethodBeat;

public class BaseDialogFragment extends DialogFragment {
    public void show(FragmentManager manager) {
        AppMethodBeat.i(65197);
        try {
            // The dialog is added under its simple class name as tag only when not yet attached,
            // so a repeat call just shows it again. Any error from the commit is printed rather
            // than thrown.
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.show(this);
            if (!isAdded()) {
                transaction.add(this, getClass().getSimpleName());
            }
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(65197);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(65200);
        // Skipping a missing or finishing activity, and using dismissAllowingStateLoss, keeps
        // dismiss from failing after the host's state is saved.
        if(getActivity() != null && !getActivity().isFinishing()){
            try {
                dismissAllowingStateLoss();
            }catch (Exception e){
            }
        }
        AppMethodBeat.o(65200);

    }
}
