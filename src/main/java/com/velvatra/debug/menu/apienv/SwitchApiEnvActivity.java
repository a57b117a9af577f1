/*
 * Debug screen with three buttons that choose the dev, UAT or production API environment. Each
 * click stores the chosen ApiEnv value under key_api_env in PrefsStore and logs out any signed-in
 * account. After a one-second delay it passes this activity to AppRestarter.restart, so the app
 * starts again in a new process.
 */
package com.velvatra.debug.menu.apienv;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.accountservice.AccountService;
import com.velvatra.debug.config.ApiEnv;
import debugprefs.PrefsStore;
import resources.AppResources;

public class SwitchApiEnvActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(83438);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.switchApiEnv);
        findViewById(AppResources.id.devButton).setOnClickListener(this::onDevClick);
        findViewById(AppResources.id.uatButton).setOnClickListener(this::onUatClick);
        findViewById(AppResources.id.proButton).setOnClickListener(this::onProClick);
        AppMethodBeat.o(83438);
    }

    private void onDevClick(View v) {
        AppMethodBeat.i(83462);
        switchEnv(ApiEnv.DEV.getValue());
        AppMethodBeat.o(83462);
    }

    private void onUatClick(View v) {
        AppMethodBeat.i(83458);
        switchEnv(ApiEnv.UAT.getValue());
        AppMethodBeat.o(83458);
    }

    private void onProClick(View v) {
        AppMethodBeat.i(83456);
        switchEnv(ApiEnv.PRO.getValue());
        AppMethodBeat.o(83456);
    }

    /**
     * The value is stored and the logout done before the restart is scheduled, so both finish
     * before the process is killed.
     */
    private void switchEnv(String env) {
        AppMethodBeat.i(83448);
        PrefsStore.put("key_api_env", env);
        // clear user info
        if (AccountService.getInstance().isLoggedIn()) {
            AccountService.getInstance().logout();
        }
        // restart app
        new Handler().postDelayed(this::restartApp, 1000);
        AppMethodBeat.o(83448);
    }

    private void restartApp() {
        AppMethodBeat.i(83452);
        // Passes the activity itself as the Context; restart uses it for the package manager and
        // system services.
        AppRestarter.restart(this);
        AppMethodBeat.o(83452);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
