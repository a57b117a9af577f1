package com.velvatra.android.h5container.plugin.page

/**
 * Posted on the EventBus when a page shown in a WebDialogActivity asks to close. scheme, when
 * set, is the route to open after the dialog has closed.
 */
class WebDialogCloseEvent(val scheme: String?)
