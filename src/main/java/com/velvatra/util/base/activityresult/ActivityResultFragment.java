/*
 * Headless platform fragment, kept across configuration changes, that launches activities and
 * routes each result back by request code. startForResult stores the callback under its request
 * code before launching. onActivityResult removes whatever subject and callback are stored under
 * that code and notifies them, so each registration fires at most once.
 */
package com.velvatra.util.base.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class ActivityResultFragment extends Fragment {
    private Map<Integer, PublishSubject<ActivityResult>> resultSubjects;
    private Map<Integer, ActivityResultHelper.ResultCallback> resultListeners;

    public ActivityResultFragment(){
        AppMethodBeat.i(117995);
        this.resultSubjects = new HashMap<>();
        this.resultListeners = new HashMap<>();
        AppMethodBeat.o(117995);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(118000);
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps both maps, and so any pending callbacks, when the host
        // activity is recreated, for example on rotation.
        this.setRetainInstance(true);
        AppMethodBeat.o(118000);
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultHelper.ResultCallback resultCallback) {
        AppMethodBeat.i(118009);
        // Stored before launching so the entry exists when the result comes back; reusing a
        // request code that is still pending replaces the earlier callback, so with code 7
        // launched twice only the second callback is called.
        this.resultListeners.put(requestCode, resultCallback);
        this.startActivityForResult(intent, requestCode);
        AppMethodBeat.o(118009);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(118014);
        super.onActivityResult(requestCode, resultCode, data);
        // remove rather than get, so a second result with the same code finds nothing and the
        // subject is notified only once.
        PublishSubject<ActivityResult> subscriber = this.resultSubjects.remove(requestCode);
        if (subscriber != null) {
            // The subject gets exactly one item and is then completed, so subscribers see a single
            // result followed by completion.
            subscriber.onNext(new ActivityResult(requestCode, resultCode, data));
            subscriber.onComplete();
        }

        ActivityResultHelper.ResultCallback resultCallback = this.resultListeners.remove(requestCode);
        if (resultCallback != null) {
            resultCallback.onActivityResult(requestCode, resultCode, data);
        }
        AppMethodBeat.o(118014);
    }
}
