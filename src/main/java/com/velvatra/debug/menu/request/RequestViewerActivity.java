/*
 * Detail screen for one RequestItem passed in through ARouter. onCreate injects the item, binds
 * the views, then fills them: URL and header as text, and the request and response bodies as JSON
 * in two JsonRecyclerViews.
 */
package com.velvatra.debug.menu.request;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.debug.jsonviewer.JsonRecyclerView;
import resources.AppResources;

public class RequestViewerActivity extends AppCompatActivity {

    /**
     * Package-private so the ARouter injector in this package can assign it; null when the intent
     * carried no requestData.
     */
    RequestItem requestItem;

    private TextView urlView;
    private TextView headerView;
    private JsonRecyclerView requestView;
    private JsonRecyclerView responseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(83882);
        super.onCreate(savedInstanceState);
        // Injection must come before populateViews, which reads requestItem.
        ARouter.getInstance().inject(this);
        setContentView(AppResources.layout.requestViewer);
        bindViews();
        populateViews();
        AppMethodBeat.o(83882);
    }

    private void populateViews() {
        AppMethodBeat.i(83900);
        // When opened without an item, the screen keeps its empty layout.
        if (requestItem == null) {
            AppMethodBeat.o(83900);
            return;
        }
        final String request = requestItem.request;
        final String response = requestItem.response;
        // header and url
        urlView.setText(requestItem.url);
        headerView.setText(requestItem.header);
        // request
        if (request != null) {
            requestView.bindJson(request);
        }
        // response with delay 50ms
        responseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppMethodBeat.i(83855);
                responseView.bindJson(response);
                AppMethodBeat.o(83855);
            }
        }, 50);
        AppMethodBeat.o(83900);
    }

    private void bindViews() {
        AppMethodBeat.i(83912);
        urlView = findViewById(AppResources.id.urlText);
        headerView = findViewById(AppResources.id.headerText);
        requestView = findViewById(AppResources.id.requestJson);
        responseView = findViewById(AppResources.id.responseJson);
        AppMethodBeat.o(83912);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
