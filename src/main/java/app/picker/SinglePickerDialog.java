/*
 * Shows a bottom sheet with one wheel over a list of strings and reports the string under the
 * wheel when the user confirms. newInstance stores the list in the arguments under singlePicker.
 * initViews reads it back, wires cancel and confirm, and gives the wheel a string adapter. The
 * wheel is not moved on open, so it starts at its default position. A key listener swallows the
 * search key while the dialog is showing.
 */
package app.picker;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialogFragment;
import com.velvatra.lux.utils.DensityUtils;
import res.AppResources;

/**
 * 单选
 */
public class SinglePickerDialog extends BaseDialogFragment {
    private OnItemSelectedListener listener;

    private WheelVerticalView wheel;

    /**
     * Read from the arguments in initViews; onConfirm indexes into it.
     */
    private List<String> items;

    public static SinglePickerDialog newInstance(ArrayList<String> items) {
        AppMethodBeat.i(79067);
        Bundle b = new Bundle();
        // The key must match the one initViews reads.
        b.putStringArrayList("singlePicker", items);
        SinglePickerDialog dialog = new SinglePickerDialog();
        dialog.setArguments(b);
        AppMethodBeat.o(79067);
        return dialog;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(79087);
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            AppMethodBeat.o(79087);
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = getDimAmount();
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(AppResources.Drawables.dialogBackground);
        window.addFlags(getWindowFlags());
        window.setWindowAnimations(AppResources.Styles.dialogAnimation);
        attributes.width = DensityUtils.getScreenWidth(getContext());
        // Full screen width and one third of screen height, so a 2400 px tall screen gives an 800
        // px dialog.
        attributes.height = DensityUtils.getScreenHeight(getContext()) / 3;
        window.setAttributes(attributes);
        AppMethodBeat.o(79087);
    }

    @Override
    protected int getLayoutRes() {
        return AppResources.Layout2.singlePicker;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(79112);
        // Returning true for the search key marks it handled, so it does not reach the dialog.
        // Every other key returns false and keeps its normal handling.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            return isSearchKey(dialog, keyCode, event);
        });
        Bundle b = getArguments();
        if (b != null) {
            items = b.getStringArrayList("singlePicker");
        } else {
            // No arguments means an empty list, so confirm finds no item in range and only
            // dismisses.
            items = new ArrayList<>();
        }
        rootView.findViewById(AppResources.ButtonIds.cancel)
                .setOnClickListener(v -> this.onCancel(v));
        rootView.findViewById(AppResources.ButtonIds.confirm)
                .setOnClickListener(v -> this.onConfirm(v));
        wheel = (WheelVerticalView) rootView.findViewById(AppResources.ButtonIds.singleWheel);
        StringWheelAdapter stringWheelAdapter = createAdapter(items);
        wheel.setViewAdapter(stringWheelAdapter);
        AppMethodBeat.o(79112);
    }

    private void onCancel(View v) {
        AppMethodBeat.i(79131);
        dismiss();
        AppMethodBeat.o(79131);
    }

    private StringWheelAdapter createAdapter(List<String> items) {
        AppMethodBeat.i(79117);
        StringWheelAdapter adapter = new StringWheelAdapter(context, items);
        AppMethodBeat.o(79117);
        return adapter;
    }

    private void onConfirm(View v) {
        AppMethodBeat.i(79125);
        int currentItem = wheel.getCurrentItem();
        // The range check guards the list lookup. With three items, positions 0 to 2 are reported
        // and any other value skips the listener; the dialog is dismissed either way.
        if (currentItem >= 0 && currentItem < items.size()) {
            String s = items.get(currentItem);
            if (listener != null) {
                listener.onItemSelected(s);
            }
        }
        dismiss();
        AppMethodBeat.o(79125);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Static and ignores the dialog and the event; only the key code decides.
     */
    private static boolean isSearchKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }
}
