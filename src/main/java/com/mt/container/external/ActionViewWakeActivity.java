/*
 * Routes app launches: onCreate passes the launching intent to SchemeRouter.handleIntent. When a
 * started activity returns RESULT_OK, onActivityResult reopens that intent's data URI with
 * SchemeRouter.openUri. Both routing calls take a method reference as callback, and both callbacks
 * end in trackUtmParams, which copies utm query values from the resolved URI into a property map.
 */
package com.mt.container.external;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.util.FileBizUtil;

import java.util.HashMap;
import java.util.Map;

public class ActionViewWakeActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Each AppMethodBeat.i is paired with an AppMethodBeat.o using the same id on every return
        // path, including early returns.
        AppMethodBeat.i(86902);
        super.onCreate(savedInstanceState);
        SchemeRouter.handleIntent(this, getIntent(), this::handleLaunchUri);
        AppMethodBeat.o(86902);
    }


    /**
     * Returns kotlin.Unit so the method reference fits the Kotlin function type that SchemeRouter
     * takes as callback.
     */
    private kotlin.Unit handleLaunchUri(@Nullable Uri uri) {
        AppMethodBeat.i(86952);
        trackUtmParams(uri);
        AppMethodBeat.o(86952);

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(86912);
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result, with a data URI on the launching intent, triggers the second
        // routing pass.
        if (resultCode == Activity.RESULT_OK && getIntent() != null && getIntent().getData() != null) {
            SchemeRouter.openUri(this, getIntent().getData(), this::handleResultUri);
        }
        AppMethodBeat.o(86912);
    }

    private kotlin.Unit handleResultUri(@Nullable Uri uri) {
        AppMethodBeat.i(86949);
        trackUtmParams(uri);
        AppMethodBeat.o(86949);

        return null;
    }

    private void trackUtmParams(@Nullable Uri uri) {
        AppMethodBeat.i(86946);
        if (uri == null) {
            AppMethodBeat.o(86946);
            return;
        }
        Bundle bundle = FileBizUtil.parseUrlParams(uri.toString());
        Map<String, String> properties = new HashMap<>();
        if (bundle != null) {
            String medium = bundle.getString("utm_medium", "");
            if (!TextUtils.isEmpty(medium)) {
                properties.put("utm_medium", medium);
            }
            // utm_source falls back to "11" both when the parameter is empty and when
            // parseUrlParams returns null, so the map always holds it; medium and name are added
            // only when non-empty.
            String source = bundle.getString("utm_source", "");
            if (!TextUtils.isEmpty(source)) {
                properties.put("utm_source", source);
            } else {
                properties.put("utm_source", "11");
            }
            String name = bundle.getString("utm_name", "");
            if (!TextUtils.isEmpty(name)) {
                properties.put("utm_name", name);
            }
        } else {
            properties.put("utm_source", "11");
        }
        // The full URI string goes under utm_scheme for every non-null URI.
        properties.put("utm_scheme", uri.toString());
        AppMethodBeat.o(86946);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
