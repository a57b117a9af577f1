/*
 * Finishes itself during onCreate, right after the base setup, so launching it returns straight to
 * the previous screen without showing any content.
 */
package com.velvatra.debug.menu.webview;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;

public class WebViewDebugActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(84016);
        super.onCreate(savedInstanceState);
        finish();
        AppMethodBeat.o(84016);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
