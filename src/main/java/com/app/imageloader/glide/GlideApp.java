package com.app.imageloader.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.c_2;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Each overload casts what c_2 returns to ErrorCodeChecker, so a result of any other type throws
 * ClassCastException. The overloads differ only in the c_2 method called for each owner type.
 */
public final class GlideApp {
    public static ErrorCodeChecker with(Context context) {
        AppMethodBeat.i(92336);
        ErrorCodeChecker requests = (ErrorCodeChecker) c_2.b(context);
        AppMethodBeat.o(92336);
        return requests;
    }

    public static ErrorCodeChecker with(FragmentActivity fragmentActivity) {
        AppMethodBeat.i(92344);
        ErrorCodeChecker requests = (ErrorCodeChecker) c_2.a(fragmentActivity);
        AppMethodBeat.o(92344);
        return requests;
    }

    public static ErrorCodeChecker with(Fragment fragment) {
        AppMethodBeat.i(92348);
        ErrorCodeChecker requests = (ErrorCodeChecker) c_2.a(fragment);
        AppMethodBeat.o(92348);
        return requests;
    }

    public static ErrorCodeChecker with(View view) {
        AppMethodBeat.i(92356);
        ErrorCodeChecker requests = (ErrorCodeChecker) c_2.a(view);
        AppMethodBeat.o(92356);
        return requests;
    }
}
