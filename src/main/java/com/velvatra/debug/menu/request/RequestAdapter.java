/*
 * RecyclerView adapter for the request log kept by RequestRecorder. Each row shows the URL's path,
 * the response code colored by setStatusColor, and the delay. Tapping a row opens
 * /debug/request/viewer with that RequestItem under requestData, the key that
 * RequestViewerActivity's injector reads. The constructor installs a RequestRecorder listener,
 * replacing any earlier one, and its callback refreshes the rows through setItems and
 * notifyDataSetChanged.
 */
package com.velvatra.debug.menu.request;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import resources.AppResources;

import java.util.ArrayList;
import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> {

    private Activity activity;
    private List<RequestItem> items;

    public RequestAdapter(Activity activity, List<RequestItem> items) {
        AppMethodBeat.i(83659);
        this.activity = activity;
        // A copy, so the recorder adding to or clearing its live list does not change the rows
        // behind RecyclerView's back.
        this.items = new ArrayList<>(items);
        // on data changed
        RequestRecorder.getInstance().setListener(updatedItems -> onDataChanged(items, updatedItems));
        AppMethodBeat.o(83659);
    }

    private void onDataChanged(List<RequestItem> old, List<RequestItem> updated) {
        AppMethodBeat.i(83724);
        List<RequestItem> copy = new ArrayList<>(old);
        setItems(copy);
        AppMethodBeat.o(83724);
    }

    public void setItems(List<RequestItem> items) {
        AppMethodBeat.i(83663);
        // The list is stored as given, not copied, and may be null; getItemCount treats null as
        // empty.
        this.items = items;
        notifyDataSetChanged();
        AppMethodBeat.o(83663);
    }

    @Override
    public RequestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(83668);
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(AppResources.layout.requestListItem, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        AppMethodBeat.o(83668);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RequestAdapter.ViewHolder holder, int position) {
        AppMethodBeat.i(83684);
        holder.urlView.setText(toPath(items.get(position).url));
        int code = items.get(position).code;
        holder.codeView.setText("" + code);
        setStatusColor(code, holder.codeView);
        holder.delayView.setText("" + items.get(position).delay);
        // Each bind creates a new listener that captures the item at this position, so a recycled
        // row opens the item it currently shows.
        holder.itemView.setOnClickListener(new ItemClickListener(position));
        AppMethodBeat.o(83684);
    }

    private void setStatusColor(int code, TextView codeView) {
        AppMethodBeat.i(83693);
        // Only code 8000 gets the statusError color; every other value, including 0 and 200, gets
        // statusOk.
        if (code != 8000) {
            codeView.setTextColor(activity.getResources().getColor(AppResources.color.statusOk));
        } else {
            codeView.setTextColor(activity.getResources().getColor(AppResources.color.statusError));
        }
        AppMethodBeat.o(83693);
    }

    /**
     * Shows just the path: a URL whose path is /v1/user shows as /v1/user, with host and query
     * dropped. A null or empty URL, or one that parses to no path, is returned unchanged.
     */
    private String toPath(String url) {
        AppMethodBeat.i(83698);
        if (!TextUtils.isEmpty(url)) {
            String path = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(path)) {
                AppMethodBeat.o(83698);
                return path;
            }
        }
        AppMethodBeat.o(83698);
        return url;
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(83703);
        int count = items == null ? 0 : items.size();
        AppMethodBeat.o(83703);
        return count;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView urlView;
        public final TextView codeView;
        public final TextView delayView;

        public ViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(83641);
            urlView = itemView.findViewById(AppResources.id.itemUrl);
            codeView = itemView.findViewById(AppResources.id.itemCode);
            delayView = itemView.findViewById(AppResources.id.itemDelay);
            AppMethodBeat.o(83641);
        }
    }

    class ItemClickListener implements View.OnClickListener {

        /**
         * Captured at construction, so a later setItems does not change what this click opens.
         */
        RequestItem item;

        public ItemClickListener(int position) {
            AppMethodBeat.i(83626);
            this.item = items.get(position);
            AppMethodBeat.o(83626);
        }

        @Override
        public void onClick(View v) {
            AppMethodBeat.i(83629);
            ARouter.getInstance()
                    .build("/debug/request/viewer")
                    .withSerializable("requestData", item)
                    .navigation();
            AppMethodBeat.o(83629);
        }

    }

}
