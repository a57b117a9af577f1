/*
 * Walks a Context down through its ContextWrapper base contexts until an Activity is found, then
 * returns it cast to FragmentActivity.
 */
package app.doric.lux;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.FragmentActivity;

class ActivityHelper {
    public static FragmentActivity getActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper)
            context = ((ContextWrapper) context).getBaseContext();
        return (FragmentActivity) context;
    }
}
