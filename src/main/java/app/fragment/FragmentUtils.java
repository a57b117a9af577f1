/*
 * Static helpers that run fragment transactions on a given FragmentManager and check whether a
 * context's activity is finished. Each method is bracketed by AppMethodBeat.i and AppMethodBeat.o
 * with its own fixed id, and the o call is made on every return path. addFragment and
 * commitFragment perform the same replace, and addFragmentNoTag delegates to addFragmentWithTag
 * with a null tag.
 */
package app.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bx.soraka.trace.core.AppMethodBeat;

public class FragmentUtils {
    
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        AppMethodBeat.i(63071);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes the fragments already in the container before adding this one; commit
        // throws IllegalStateException if the manager's state has already been saved.
        transaction.replace(containerId, fragment);
        transaction.commit();
        AppMethodBeat.o(63071);
    }
    
    public static void commitFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        AppMethodBeat.i(63102);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, fragment);
        transaction.commit();
        AppMethodBeat.o(63102);
    }
    
    public static void addFragmentNoTag(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        AppMethodBeat.i(63120);
        // A null tag counts as empty, so only the container branch can apply, and with containerId
        // 0 nothing is added.
        addFragmentWithTag(fragmentManager, fragment, containerId, null);
        AppMethodBeat.o(63120);
    }
    
    public static void addFragmentWithTag(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag) {
        AppMethodBeat.i(63147);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        
        // A fragment that is already added is left as it is, but the transaction still ends with
        // commit().
        if (!fragment.isAdded()) {
            // A containerless add needs a tag: containerId 0 with an empty tag matches no branch.
            if (containerId != 0 && !TextUtils.isEmpty(tag)) {
                transaction.add(containerId, fragment, tag);
            } else if (containerId != 0 && TextUtils.isEmpty(tag)) {
                transaction.add(containerId, fragment);
            } else if (containerId == 0 && !TextUtils.isEmpty(tag)) {
                transaction.add(fragment, tag);
            }
        }
        
        transaction.commit();
        AppMethodBeat.o(63147);
    }
    
    public static boolean isActivityFinished(Context context) {
        AppMethodBeat.i(63155);
        // A Context that is not itself an Activity, such as the application context, yields false.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            boolean isFinished = activity.isDestroyed() || activity.isFinishing();
            AppMethodBeat.o(63155);
            return isFinished;
        }
        AppMethodBeat.o(63155);
        return false;
    }
}
