/*
 * Base adapter for a wheel. Subclasses supply the row count and each row's text, and getItemView
 * inflates or reuses a row and writes that text into it. Wheels register DataSetObservers here. A
 * subclass calls notifyDataChangedEvent after changing its data so the wheels redraw.
 */
package wheel;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Adapter of a spinner wheel: rows inflated from an item layout, the text of row i
 * (getItemText) written into the row's text view.
 */
public abstract class BaseWheelTextAdapter {
    protected final Context context;
    private final int itemResource;
    /**
     * 0 means the row layout is itself the TextView.
     */
    private int itemTextResource;
    private final DataSetObservable observers = new DataSetObservable();

    protected BaseWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemCount();

    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }

    /** Tells the wheels showing this adapter that its rows changed. */
    protected void notifyDataChangedEvent() {
        observers.notifyChanged();
    }

    protected abstract CharSequence getItemText(int index);

    public View getItemView(int index, View convertView, ViewGroup parent) {
        // convertView is reused as it is, so it must have been inflated from the same item layout.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // With an id, the TextView is looked up inside the row. With 0, the row itself must be a
        // TextView. If neither yields a view, no text is set and the row is returned blank.
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource)
                : (view instanceof TextView ? (TextView) view : null);
        if (text != null) {
            text.setText(getItemText(index));
        }
        return view;
    }
}
