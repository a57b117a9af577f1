/*
 * Sets ImageMonitor's registration flag from the isRegister intent extra and finishes immediately.
 * The flag takes effect only in a test environment.
 */
package com.app.imagemonitor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;

public class RegisterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(49098);
        super.onCreate(savedInstanceState);
        // A missing extra defaults to false, which turns registration off.
        boolean isRegister = getIntent().getBooleanExtra("isRegister", false);
        ImageMonitor.setRegistered(isRegister);
        //关闭当前Activity
        finish();
        AppMethodBeat.o(49098);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
