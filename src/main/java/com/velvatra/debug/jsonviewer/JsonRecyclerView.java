/*
 * Turns a JSON string into a flat list of indented text rows and shows one row per item in a
 * vertical list. bindJson parses the text, add walks the parsed tree recursively and appends rows
 * to the shared lines list, and the adapter built in the constructor reads that same list for its
 * count and each row's text.
 */
package com.velvatra.debug.jsonviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows a JSON text as indented lines, one key or value a row. Text that is no JSON is shown as it is.
 */
public class JsonRecyclerView extends RecyclerView {

    /**
     * Shared by bindJson, add and the adapter. It is cleared on every bind, so rows from the
     * previous JSON never carry over.
     */
    private final List<String> lines = new ArrayList<>();

    public JsonRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public JsonRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // wrap the plain TextView.
                return new ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(lines.get(position));
            }

            @Override
            public int getItemCount() {
                return lines.size();
            }
        });
    }

    public void bindJson(String json) {
        lines.clear();
        if (json != null) {
            try {
                add("", new JSONTokener(json).nextValue(), "");
            } catch (Exception e) {
                // A parse error shows the whole input, unformatted, as one row.
                lines.add(json);
            }
        }
        // Runs even for null input, so the list is emptied rather than left showing the previous
        // JSON.
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Example: {"a":[1,"x"]} yields the row { at no indent, then "a": [ at two spaces, 1 and "x"
     * at four, ] at two and } at none. The key prefix goes only on an object's or array's opening
     * row.
     */
    private void add(String prefix, Object value, String indent) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            lines.add(indent + prefix + "{");
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                add("\"" + key + "\": ", object.get(key), indent + "  ");
            }
            lines.add(indent + "}");
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            lines.add(indent + prefix + "[");
            for (int i = 0; i < array.length(); i++) {
                add("", array.get(i), indent + "  ");
            }
            lines.add(indent + "]");
        } else {
            // Strings are wrapped in quotes. Numbers, booleans and JSON null go through
            // String.valueOf.
            lines.add(indent + prefix + (value instanceof String ? "\"" + value + "\"" : String.valueOf(value)));
        }
    }
}
