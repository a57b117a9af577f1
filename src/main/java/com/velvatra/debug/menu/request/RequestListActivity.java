/*
 * Screen listing recorded requests. initViews hands RequestRecorder's current list to a
 * RequestAdapter, which registers itself for change callbacks. The clear button empties the
 * recorder, which then notifies that adapter. onDestroy removes the listener, so the recorder
 * stops calling into this screen's adapter after the screen closes.
 */
package com.velvatra.debug.menu.request;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import resources.AppResources;

import java.util.List;

public class RequestListActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RequestAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(83797);
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.requestList);
        initViews();
        // A static method reference works because clearing needs only the recorder singleton, not
        // this activity.
        findViewById(AppResources.id.clearButton).setOnClickListener(RequestListActivity::clearRequests);
        AppMethodBeat.o(83797);
    }

    private static void clearRequests(View v) {
        AppMethodBeat.i(83808);
        RequestRecorder.getInstance().clear();
        AppMethodBeat.o(83808);
    }

    private void initViews() {
        AppMethodBeat.i(83802);
        recyclerView = findViewById(AppResources.id.requestRecycler);
        List<RequestItem> items = RequestRecorder.getInstance().getItems();
        adapter = new RequestAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        AppMethodBeat.o(83802);
    }

    @Override
    protected void onDestroy() {
        AppMethodBeat.i(83804);
        super.onDestroy();
        // Without this, the singleton recorder would keep the adapter, and through it this
        // activity, reachable after destroy.
        RequestRecorder.getInstance().setListener(null);
        AppMethodBeat.o(83804);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }

}
