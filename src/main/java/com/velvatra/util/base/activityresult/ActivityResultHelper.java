/*
 * Gives an Activity or an androidx Fragment a callback-style way to start activities for a result,
 * by placing a hidden ActivityResultFragment in the host activity's platform FragmentManager. The
 * fragment is looked up by a fixed tag and added only if absent, so every helper built for the
 * same activity shares one fragment and its pending callbacks. Each startForResult overload builds
 * an Intent as needed and hands it, with the request code and callback, to that fragment, which
 * calls the callback when the result arrives.
 */
package com.velvatra.util.base.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.bx.soraka.trace.core.AppMethodBeat;

public class ActivityResultHelper {
    private static final String fragmentTag;
    /**
     * Set once in the constructor and used by every startForResult call; also supplies the Context
     * for the intents those overloads build.
     */
    private ActivityResultFragment resultFragment;

    public static ActivityResultHelper from(Activity activity) {
        AppMethodBeat.i(118087);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(activity);
        AppMethodBeat.o(118087);
        return activityResultHelper;
    }

    public static ActivityResultHelper from(Fragment fragment) {
        AppMethodBeat.i(118091);
        ActivityResultHelper activityResultHelper = new ActivityResultHelper(fragment);
        AppMethodBeat.o(118091);
        return activityResultHelper;
    }

    private ActivityResultHelper(Activity activity) {
        AppMethodBeat.i(118093);
        this.resultFragment = this.attachFragment(activity);
        AppMethodBeat.o(118093);
    }

    private ActivityResultHelper(Fragment fragment) {
        // Delegates to the Activity constructor using the fragment's host activity, so the
        // fragment must be attached when from(fragment) is called.
        this(fragment.getActivity());
        AppMethodBeat.i(118100);
        AppMethodBeat.o(118100);
    }

    /**
     * Reuses the fragment already added under fragmentTag when there is one, so calling from()
     * repeatedly on one activity does not stack hidden fragments.
     */
    private ActivityResultFragment attachFragment(Activity activity) {
        AppMethodBeat.i(118105);
        ActivityResultFragment fragment = this.findFragment(activity);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            FragmentManager manager = activity.getFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, and executePendingTransactions applies it at once, so the fragment is
            // attached before any startForResult call uses it.
            manager.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }

        AppMethodBeat.o(118105);
        return fragment;
    }

    private ActivityResultFragment findFragment(Activity activity) {
        AppMethodBeat.i(118110);
        // The cast holds because only this class adds fragments under fragmentTag.
        ActivityResultFragment fragment = (ActivityResultFragment)activity.getFragmentManager().findFragmentByTag(fragmentTag);
        AppMethodBeat.o(118110);
        return fragment;
    }

    public void startForResult(Intent intent, int requestCode, ResultCallback resultCallback) {
        AppMethodBeat.i(118118);
        this.resultFragment.startForResult(intent, requestCode, resultCallback);
        AppMethodBeat.o(118118);
    }

    public void startForResult(Class<?> cls, int requestCode, ResultCallback resultCallback) {
        AppMethodBeat.i(118123);
        // Builds an explicit intent for cls with the host activity as its context.
        this.startForResult(new Intent(this.resultFragment.getActivity(), cls), requestCode, resultCallback);
        AppMethodBeat.o(118123);
    }

    /** Like startForResult(cls, ...), with one extra put into the launch intent. */
    public void startForResult(Class<?> cls, int requestCode, Pair<String, ? extends Parcelable> extra, ResultCallback resultCallback) {
        Intent intent = new Intent(this.resultFragment.getActivity(), cls);
        // extra.first becomes the key and extra.second the Parcelable value.
        intent.putExtra(extra.first, extra.second);
        this.startForResult(intent, requestCode, resultCallback);
    }

    static {
        AppMethodBeat.i(118125);
        // The tag is the simple class name, so every helper in the process shares the same tag.
        fragmentTag = ActivityResultHelper.class.getSimpleName();
        AppMethodBeat.o(118125);
    }

    /**
     * Receives the raw request code, result code and returned intent, as passed to the fragment's
     * onActivityResult.
     */
    public interface ResultCallback {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
