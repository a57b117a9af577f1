package com.app.imageloader.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bx.soraka.trace.core.AppMethodBeat;

/**
 * Each overload casts what Glide returns to GlideRequests, so a result of any other type throws
 * ClassCastException. The overloads differ only in the Glide method called for each owner type.
 */
public final class GlideApp {
    public static GlideRequests with(Context context) {
        AppMethodBeat.i(92336);
        GlideRequests requests = (GlideRequests) Glide.with(context);
        AppMethodBeat.o(92336);
        return requests;
    }

    public static GlideRequests with(FragmentActivity fragmentActivity) {
        AppMethodBeat.i(92344);
        GlideRequests requests = (GlideRequests) Glide.with(fragmentActivity);
        AppMethodBeat.o(92344);
        return requests;
    }

    public static GlideRequests with(Fragment fragment) {
        AppMethodBeat.i(92348);
        GlideRequests requests = (GlideRequests) Glide.with(fragment);
        AppMethodBeat.o(92348);
        return requests;
    }

    public static GlideRequests with(View view) {
        AppMethodBeat.i(92356);
        GlideRequests requests = (GlideRequests) Glide.with(view);
        AppMethodBeat.o(92356);
        return requests;
    }
}
