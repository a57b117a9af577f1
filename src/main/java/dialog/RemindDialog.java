/*
 * Shows a dialog with a continuously spinning image and an optional message that outside touches
 * cannot cancel. newInstance stores the message in the arguments, onCreateView reads it back to
 * show or hide the text and starts the spin, onStart makes the window background and status bar
 * translucent, and onDestroyView stops the animation. show adds the dialog at most once per
 * FragmentManager, and dismiss skips finishing activities and tolerates state loss.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bx.soraka.trace.core.AppMethodBeat;

import org.greenrobot.eventbus.EventBus;

import dialogres.R;

public class RemindDialog extends DialogFragment {

    private AppCompatImageView imageView;
    private AppCompatTextView textView;

    public static RemindDialog newInstance(String remindContent) {
        AppMethodBeat.i(34212);
        RemindDialog remindDialog = new RemindDialog();
        putRemindContent(remindContent, remindDialog);
        AppMethodBeat.o(34212);
        return remindDialog;
    }

    private static void putRemindContent(String remindContent, RemindDialog remindDialog) {
        AppMethodBeat.i(34219);
        Bundle args = new Bundle();
        // Null or empty content is not stored, so the later getString returns null and
        // setRemindText hides the text view.
        if (!TextUtils.isEmpty(remindContent)) {
            args.putString("remindContent", remindContent);
        }
        remindDialog.setArguments(args);
        AppMethodBeat.o(34219);
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(34231);
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window == null) {
            AppMethodBeat.o(34231);
            return;
        }

        window.setBackgroundDrawableResource(R.color.status_trans);
        // 状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        AppMethodBeat.o(34231);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppMethodBeat.i(34250);
        // Window features must be requested before the dialog gets its content view, which happens
        // only after this method returns the inflated root.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getDialog().setCanceledOnTouchOutside(false);
        View root = inflater.inflate(R.layout.layout_remind_dialog, container, false);
        imageView = root.findViewById(R.id.dialog_remind_img);
        textView = root.findViewById(R.id.dialog_remind_txt);
        if (getArguments() != null) {
            setRemindText(getArguments().getString("remindContent"));
        } else {
            // Only reached when the arguments were never set, since newInstance always sets a
            // bundle.
            textView.setVisibility(View.GONE);
        }
        // 加载框
        startRotation();
        AppMethodBeat.o(34250);
        return root;
    }

    private void setRemindText(String remindContent) {
        AppMethodBeat.i(34261);
        if (TextUtils.isEmpty(remindContent)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(remindContent);
            textView.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(34261);
    }

    private void startRotation() {
        AppMethodBeat.i(34268);
        // One full turn around the view's centre (0.5 of its own width and height) every 1000 ms,
        // at constant speed from the linear interpolator, repeating until cleared in
        // onDestroyView.
        RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(1000);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        imageView.startAnimation(rotate);
        AppMethodBeat.o(34268);
    }

    @Override
    public void onDestroyView() {
        AppMethodBeat.i(34271);
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        imageView.clearAnimation();
        AppMethodBeat.o(34271);
    }

    public void show(FragmentManager fm) {
        AppMethodBeat.i(34280);
        // The simple class name is the tag, so show is ignored while any RemindDialog is already
        // added to this FragmentManager.
        if (isAdded() || null != fm.findFragmentByTag(this.getClass().getSimpleName())) {
            AppMethodBeat.o(34280);
            return;
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(this, this.getClass().getSimpleName());
        try {
            // commit throws IllegalStateException once the host has saved its state; that is
            // caught and printed so show never crashes the caller.
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(34280);
    }

    @Override
    public void dismiss() {
        AppMethodBeat.i(34302);
        // No dismissal when the activity is gone or finishing; dismissAllowingStateLoss also works
        // after state is saved, and any exception it throws is dropped.
        if (getActivity() == null || getActivity().isFinishing()) {
            AppMethodBeat.o(34302);
            return;
        }
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {

        }
        AppMethodBeat.o(34302);
    }
}
