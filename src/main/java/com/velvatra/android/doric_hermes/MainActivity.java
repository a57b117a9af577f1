/*
 * Minimal host activity that shows the main layout on creation and reports each window focus
 * change to AppMethodBeat.
 */
package com.velvatra.android.doric_hermes;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(46582);
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.mainLayout);
        AppMethodBeat.o(46582);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Receives the activity and the new focus flag after the framework has handled the change.
        AppMethodBeat.at(this, hasFocus);
    }
}
