/*
 * Bottom sheet dialog that, on creation, applies a peek height to the sheet's BottomSheetBehavior,
 * a fixed window height at the bottom edge, and a state callback. The window is captured in both
 * constructors. The sheet view is found by its design_bottom_sheet id, and its behaviour is cached
 * after the first lookup that succeeds. peekHeight and contentHeight are applied only when
 * positive; at their starting value of 0, both settings are skipped.
 */
package com.elralix.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import sheetres.R;

public class CustomHeightBottomSheetDialog extends BottomSheetDialog {

    private Window window;
    private BottomSheetBehavior behavior;
    private int peekHeight;
    private int contentHeight;
    private boolean created ;

    public CustomHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
        AppMethodBeat.i(63204);
        window = getWindow();
        AppMethodBeat.o(63204);
    }

    public CustomHeightBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        AppMethodBeat.i(63211);
        window = getWindow();
        AppMethodBeat.o(63211);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(63224);
        super.onCreate(savedInstanceState);
        this.created =true ;
        // Each step returns quietly when its value is not positive or the sheet view cannot be
        // found.
        applyPeekHeight();
        applyWindowLayout();
        attachBehaviorCallback();
        AppMethodBeat.o(63224);
    }

    private void applyPeekHeight() {
        AppMethodBeat.i(63246);
        if(peekHeight<=0){
            AppMethodBeat.o(63246);
            return ;
        }
        if(findSheetBehavior() != null){
            // Uses the field directly, which findSheetBehavior has just filled.
            behavior.setPeekHeight(peekHeight);
        }
        AppMethodBeat.o(63246);
    }

    private void applyWindowLayout() {
        AppMethodBeat.i(63255);
        if(contentHeight<=0){
            AppMethodBeat.o(63255);
            return ;
        }
        // Full parent width and contentHeight pixels tall; the bottom gravity keeps the shorter
        // window at the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,contentHeight);
        window.setGravity(Gravity.BOTTOM);
        AppMethodBeat.o(63255);
    }

    /**
     * Returns null without caching while the sheet view is absent, so a later call searches again.
     * Once found, the cached behaviour is returned without a new lookup.
     */
    private BottomSheetBehavior findSheetBehavior() {
        AppMethodBeat.i(63264);
        if(behavior != null){
            AppMethodBeat.o(63264);
            return behavior ;
        }
        View view = window.findViewById(R.id.design_bottom_sheet);
        if(view == null){
            AppMethodBeat.o(63264);
            return null ;
        }
        behavior = BottomSheetBehavior.from(view);

        AppMethodBeat.o(63264);
        return behavior ;
    }

    private void attachBehaviorCallback() {
        AppMethodBeat.i(63269);
        if(findSheetBehavior() != null){
            behavior.addBottomSheetCallback(behaviorCallback);
        }
        AppMethodBeat.o(63269);
    }

    private final BottomSheetBehavior.BottomSheetCallback behaviorCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            AppMethodBeat.i(63190);
            if(newState == BottomSheetBehavior.STATE_HIDDEN){
                // A sheet swiped to hidden ends the dialog, and then the sheet is given
                // STATE_COLLAPSED through setState().
                dismiss();
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            AppMethodBeat.o(63190);
        }

        // Slide progress is ignored; only changes of state act.
        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

}
