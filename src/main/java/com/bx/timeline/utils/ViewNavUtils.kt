/*
 * Provides small view and routing helpers, compiled into a ViewNavUtils class for Java callers:
 * switching a view between VISIBLE and GONE, testing a string for emptiness, and opening an
 * ARouter path.
 */
@file:JvmName("ViewNavUtils")

package com.bx.timeline.utils

import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat

fun setVisible(view: View?, isVisible: Boolean) {
    AppMethodBeat.i(34714);
    if (view != null) {
        view.visibility = if (isVisible) View.VISIBLE else View.GONE;
    }
    AppMethodBeat.o(34714);
}


fun isNotEmpty(path: String?): Boolean {
    AppMethodBeat.i(34724);
    val notEmpty = !TextUtils.isEmpty(path);
    AppMethodBeat.o(34724);
    return notEmpty;
}

fun navigate(path: String?) {
    AppMethodBeat.i(34728);
    // Null or empty paths are skipped, so no route is built for them.
    if (isNotEmpty(path)) {
        ARouter.getInstance().build(path).navigation();
    }
    AppMethodBeat.o(34728);
}
