/*
 * Lists scanned route paths and opens them with ARouter. onCreate fills the list from an in-memory
 * history. schemeQrCode starts ScannerActivity, and onActivityResult stores the scanned path, adds
 * a row for it and navigates to it. Tapping a row navigates to its path again. The history is a
 * static set inside the nested SchemeHistory, shared by every instance of this screen and kept
 * only while the process lives.
 */
package com.velvatra.debug.menu.scheme;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.qrcode.ScannerActivity;

import java.util.HashSet;
import java.util.Set;

import debugres.R;

public class SchemeActivity extends AppCompatActivity {

    private LinearLayout historyContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppMethodBeat.i(83964);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheme);

        // showHistory adds rows into this container, so the container must be found first.
        historyContainer = findViewById(R.id.layout_container);
        showHistory();

        AppMethodBeat.o(83964);
    }

    /**
     * 扫描二维码
     *
     * @param view view
     */
    public void schemeQrCode(View view) {
        AppMethodBeat.i(83969);
        Intent intent = new Intent(this, ScannerActivity.class);
        // The result is later matched by result code alone; this request code 1 is never checked.
        startActivityForResult(intent, 1);
        AppMethodBeat.o(83969);
    }

    private void showHistory() {
        AppMethodBeat.i(83980);
        // Entries come out in HashSet order, not scan order, and empty strings are skipped.
        Set<String> history = SchemeHistory.getHistory();
        for (String scheme : history) {
            if (!scheme.isEmpty()) {
                addHistoryItem(scheme);
            }
        }
        AppMethodBeat.o(83980);
    }

    private void addHistoryItem(String schemePath) {
        AppMethodBeat.i(83987);
        TextView tv = new TextView(this);
        tv.setMaxLines(2);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setPadding(0, 24, 0, 24);
        tv.setText(schemePath);
        tv.setTextColor(Color.BLUE);
        // The lambda captures the path, so each row routes to its own text.
        tv.setOnClickListener(v -> onSchemeItemClick(schemePath, v));
        historyContainer.addView(tv);
        AppMethodBeat.o(83987);
    }

    private static void onSchemeItemClick(String schemePath, View view) {
        AppMethodBeat.i(84004);
        ARouter.getInstance().build(schemePath).navigation();
        AppMethodBeat.o(84004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        AppMethodBeat.i(83999);
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a null Intent, is ignored with no message.
        if (resultCode == ScannerActivity.RESULT_SCAN_SUCCESS && data != null) {
            String schemePath = data.getStringExtra(ScannerActivity.EXTRA_SCAN_RESULT);
            if (!TextUtils.isEmpty(schemePath)) {
                // The set keeps one copy of a repeated path, but a row is added anyway, so a
                // repeat scan is listed twice until the screen is rebuilt.
                SchemeHistory.addScheme(schemePath);
                addHistoryItem(schemePath);
                ARouter.getInstance().build(schemePath).navigation();
            } else {
                Toast.makeText(this ,"获取scheme失败", Toast.LENGTH_SHORT).show();
            }
        }
        AppMethodBeat.o(83999);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

    static class SchemeHistory {
        /**
         * Starts empty; only addScheme adds to it, and nothing removes entries.
         */
        private static Set<String> history;

        static {
            AppMethodBeat.i(83941);
            history = new HashSet<>(0);
            AppMethodBeat.o(83941);
        }

        public static void addScheme(String schemePath) {
            AppMethodBeat.i(83934);
            history.add(schemePath);
            AppMethodBeat.o(83934);
        }

        public static Set<String> getHistory() {
            // Returns the live set itself, not a copy.
            return history;
        }
    }
}
