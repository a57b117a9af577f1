package com.velvatra.lux.widget.dialog.luxdialog;

/** The three layouts of a LuxDialog. */
public enum LuxDialogLayoutType {
    NORMAL, IMAGE, CUSTOMEVIEW
}
