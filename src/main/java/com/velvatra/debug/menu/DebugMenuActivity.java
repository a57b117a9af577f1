/*
 * Lists the debug items as text rows and reacts to taps. The item list is rebuilt from
 * DebugItemBuilder whenever the rows are redrawn: at creation, after the image-monitor toggle, and
 * on return from any screen opened with a request code. A tap checks in order for a route, then
 * request code 4, then request code 8.
 */
package com.velvatra.debug.menu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.debug.bean.DebugItem;
import com.velvatra.debug.bean.DebugItemBuilder;
import com.velvatra.debug.schemewatch.SchemeWatchManager;

import java.util.List;

import debugprefs.PrefsStore;
import debugres.R;

/**
 * The debug menu ("/debug/menu"): one row per entry of the debug item list with its status. A row
 * with a route opens that screen; the image-monitor row (request code 4) switches the monitor, the
 * scheme-watch row (8) shows the schemes of the open screens.
 */
public class DebugMenuActivity extends AppCompatActivity {

    private ListView listView;
    /**
     * Kept in step with the adapter rows, so the click position indexes the same item that was
     * drawn.
     */
    private List<DebugItem> items;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_menu);
        listView = findViewById(R.id.debugMenuList);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(items.get(position)));
        showItems();
    }

    private void showItems() {
        items = DebugItemBuilder.buildItems(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (DebugItem item : items) {
            // A non-empty status is appended after four spaces. Otherwise the row is the title
            // alone.
            adapter.add(TextUtils.isEmpty(item.status) ? item.title : item.title + "    " + item.status);
        }
        listView.setAdapter(adapter);
    }

    private void onItemClick(DebugItem item) {
        if (!TextUtils.isEmpty(item.route)) {
            // Passing the item's request code makes the opened screen report back to
            // onActivityResult, which redraws the rows.
            ARouter.getInstance().build(item.route).navigation(this, item.requestCode);
        } else if (item.requestCode == 4) {
            // Stores the opposite of what initImageMonitorItem returns for the current items, then
            // rebuilds the rows from scratch.
            PrefsStore.put("key_image_monitor", !DebugItemBuilder.initImageMonitorItem(items));
            showItems();
        } else if (item.requestCode == 8) {
            // A new SchemeWatchManager is created on each tap.
            new SchemeWatchManager().start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Redraws for every request and result code, so statuses changed on the opened screen show
        // up.
        showItems();
    }
}
