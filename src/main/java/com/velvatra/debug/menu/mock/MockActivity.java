/*
 * Debug screen that routes API traffic through a mock server. It starts with the URL from
 * DebugService, and shows open or closed depending on whether that service's panel is showing. A
 * scanned code can replace the URL and is saved under key_mock_url. Registering POSTs the URL
 * through MockApi and, on success, sets key_mock to true and turns on the ApiServiceManager proxy;
 * closing turns both off again. Status changes that come from network callbacks go through
 * postStatus, so the view is only touched on the UI thread.
 */
package com.velvatra.debug.menu.mock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.velvatra.debug.config.MockStatus;
import com.velvatra.debugservice.DebugService;
import com.velvatra.qrcode.ScannerActivity;
import debugprefs.PrefsStore;
import resources.AppResources;
import subscriber.RequestSubscriber;

import java.io.IOException;

public class MockActivity extends AppCompatActivity {

    /**
     * Current mock URL; while it is null or empty, mockRegister refuses to send anything.
     */
    private String mockUrl;
    /**
     * Last MockStatus value set; statusView may instead show an error text from onError.
     */
    private String mockStatus;

    private TextView urlView;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(83536);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.mock);
        urlView = findViewById(AppResources.id.mockUrlText);
        statusView = findViewById(AppResources.id.mockStatusText);

        mockUrl = DebugService.getInstance().getDebugInfo();
        urlView.setText(mockUrl);
        mockStatus = DebugService.getInstance().isPanelShowing() ? MockStatus.OPEN.getValue() : MockStatus.CLOSE.getValue();
        statusView.setText(mockStatus);
        AppMethodBeat.o(83536);
    }

    public void mockQrCode(View v) {
        AppMethodBeat.i(83542);
        Intent intent = new Intent(this, ScannerActivity.class);
        // onActivityResult matches on the scanner's RESULT_CODE_SCANNED, not on this request code
        // 1.
        startActivityForResult(intent, 1);
        AppMethodBeat.o(83542);
    }

    /**
     * Closes locally without a network call: the status, the stored flag and the proxy are all
     * switched off at once.
     */
    public void mockClose(View v) {
        AppMethodBeat.i(83545);
        mockStatus = MockStatus.CLOSE.getValue();
        statusView.setText(mockStatus);
        PrefsStore.put("key_mock", false);
        ApiServiceManager.getInstance().setProxyEnabled(false);
        AppMethodBeat.o(83545);
    }

    public void mockRegister(View v) {
        AppMethodBeat.i(83550);
        // A null or empty URL shows a toast and returns before any request is built.
        if (TextUtils.isEmpty(mockUrl)) {
            Toast.makeText(this, "先获取mock url", Toast.LENGTH_SHORT).show();
            AppMethodBeat.o(83550);
            return;
        }
        MockApi.registerMock(mockUrl).subscribe(new RequestSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                AppMethodBeat.i(83488);
                Log.d("kyo", "mockRegister onNext = " + o);
                mockStatus = MockStatus.OPEN.getValue();
                PrefsStore.put("key_mock", true);
                ApiServiceManager.getInstance().setProxyEnabled(true);
                postStatus(mockStatus);
                AppMethodBeat.o(83488);
            }

            @Override
            public void onError(Throwable t) {
                // An IOException still counts as registered: status shows open and key_mock is
                // stored as true, and the proxy is enabled as in onNext. Any
                // other error shows its text as the status and changes nothing.
                AppMethodBeat.i(83501);
                String status = t.toString();
                if (t instanceof IOException) {
                    mockStatus = MockStatus.OPEN.getValue();
                    PrefsStore.put("key_mock", true);
                    ApiServiceManager.getInstance().setProxyEnabled(true);
                    status = mockStatus;
                }
                postStatus(status);
                Log.d("kyo", "mockRegister onError = " + t);
                AppMethodBeat.o(83501);
            }

            @Override
            public void onComplete() {
                AppMethodBeat.i(83504);
                Log.d("kyo", "mockRegister onComplete ");
                AppMethodBeat.o(83504);
            }
        });
        AppMethodBeat.o(83550);
    }

    /**
     * runOnUiThread runs the update at once when already on the UI thread and otherwise posts it,
     * so callbacks on any thread can call this.
     */
    private void postStatus(String status) {
        AppMethodBeat.i(83554);
        runOnUiThread(() -> {
            setStatusText(status);
        });
        AppMethodBeat.o(83554);
    }

    private void setStatusText(String status) {
        AppMethodBeat.i(83575);
        statusView.setText(status);
        AppMethodBeat.o(83575);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppMethodBeat.i(83562);
        // Back sets result code 1001 for the caller and finishes; returning false leaves the event
        // unconsumed, but the activity is already finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1001);
            this.finish();
            AppMethodBeat.o(83562);
            return false;
        } else {
            boolean handled = super.onKeyDown(keyCode, event);
            AppMethodBeat.o(83562);
            return handled;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(83572);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unscanned result keeps the old URL. mockUrl takes the scanned text even
        // when it is empty, which then blocks mockRegister; only a non-empty result updates the
        // view and key_mock_url.
        if (resultCode == ScannerActivity.RESULT_CODE_SCANNED && data != null) {
            mockUrl = data.getStringExtra(ScannerActivity.EXTRA_SCAN_RESULT);
            if (!TextUtils.isEmpty(mockUrl)) {
                urlView.setText(mockUrl);
                PrefsStore.put("key_mock_url", mockUrl);
            }
        }
        AppMethodBeat.o(83572);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
