/*
 * Fragment that hands an activity result to whatever was registered for its request code, using
 * two maps keyed by that code: one of RxJava PublishSubjects and one of ResultCallbacks.
 * onActivityResult removes the entry from each map and notifies it, so each registration receives
 * at most one result. A code registered in both maps reaches both listeners, the subject first.
 */
package com.mivomex.common.util.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

/**
 * Fragment that dispatches {@code onActivityResult} to the subject or callback
 * registered for the request code.
 */
public class ActivityResultFragment extends Fragment {
    /**
     * Keyed by request code; a subject gets one ActivityResult and is then completed.
     */
    private Map<Integer, PublishSubject<ActivityResult>> pendingObservers;
    private Map<Integer, ActivityResultHelper.ResultCallback> pendingCallbacks;

    public ActivityResultFragment() {
        AppMethodBeat.i(39554);
        pendingObservers = new HashMap<>();
        pendingCallbacks = new HashMap<>();
        AppMethodBeat.o(39554);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(39556);
        super.onCreate(savedInstanceState);
        // retain the fragment across activity re-creations
        setRetainInstance(true);
        AppMethodBeat.o(39556);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(39570);
        super.onActivityResult(requestCode, resultCode, data);
        // remove rather than get, so the entry is dropped once used and a later result with the
        // same code cannot reach an already completed subject.
        PublishSubject<ActivityResult> subject = pendingObservers.remove(requestCode);
        if (subject != null) {
            // There was a subject that exists for *this* requestCode.
            subject.onNext(new ActivityResult(requestCode, resultCode, data));
            subject.onComplete();
        }

        //使用callback进行onActivityResult的返回
        ActivityResultHelper.ResultCallback resultCallback = pendingCallbacks.remove(Integer.valueOf(requestCode));
        if (resultCallback != null) {
            resultCallback.onResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(39570);
    }

}
