package com.velvatra.lux.widget.dialog.luxdialog;

import android.view.View;

/** How a dialog's content reports its clicks back to the dialog. */
public interface LuxDialogCallback {

    /** The confirm button was tapped. */
    void onNegativeClick(View view);

    /** The dialog is to close, for the given source. */
    void onDismissEvent(View view, LuxDialogDismissEventSource dismissEventSource);
}
