/*
 * Connects a SelectDateDialog to its inflated view. The constructor assigns the three wheel fields
 * and routes the cancel and confirm clicks to onClickCancel and onClickSure; unbind clears all of
 * these. Binding must come before unbind, and unbind may run only once.
 */
package com.mivomex.common.dialog.selectdate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;

import res.Res;

public class SelectDateDialog_ViewBinding implements Unbinder {
    private SelectDateDialog target;

    private View cancelClickView;
    private View sureClickView;

    public SelectDateDialog_ViewBinding(SelectDateDialog target, View source) {
        AppMethodBeat.i(34721);
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has another view type; the quoted
        // text names the field in that error.
        target.wvYear = Utils.findRequiredViewAsType(source, Res.IdRes.wv_year, "field 'wvYear'", WheelVerticalView.class);
        target.wvMonth = Utils.findRequiredViewAsType(source, Res.IdRes.wv_month, "field 'wvMonth'", WheelVerticalView.class);
        target.wvDay = Utils.findRequiredViewAsType(source, Res.IdRes.wv_day, "field 'wvDay'", WheelVerticalView.class);

        cancelClickView = Utils.findRequiredView(source, Res.IdRes.tv_cancel, "method 'onClickCancel'");
        // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
        // thread, so a quick double tap on confirm calls onClickSure once.
        cancelClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                AppMethodBeat.i(34682);
                target.onClickCancel(view);
                AppMethodBeat.o(34682);
            }
        });
        sureClickView = Utils.findRequiredView(source, Res.IdRes.tv_sure, "method 'onClickSure'");
        sureClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                AppMethodBeat.i(34696);
                target.onClickSure(view);
                AppMethodBeat.o(34696);
            }
        });
        AppMethodBeat.o(34721);
    }

    @Override
    public void unbind() {
        AppMethodBeat.i(34739);
        SelectDateDialog target = this.target;
        // A second unbind finds target null and throws. AppMethodBeat.o runs before the throw, so
        // AppMethodBeat.i(34739) is matched on this path too.
        if (target == null) {
            IllegalStateException exception = new IllegalStateException("Bindings already cleared.");
            AppMethodBeat.o(34739);
            throw exception;
        }
        this.target = null;

        target.wvYear = null;
        target.wvMonth = null;
        target.wvDay = null;

        // Removing the listeners drops the views' references back to the dialog, so a later click
        // cannot reach it.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        sureClickView.setOnClickListener(null);
        sureClickView = null;
        AppMethodBeat.o(34739);
    }
}
