/*
 * Backs a wheel with a string list, one row per item, using the wheel item layout and its text
 * view.
 */
package app.picker;

import android.content.Context;

import java.util.List;

import res.AppResources;
import wheel.BaseWheelTextAdapter;

/**
 * Wheel rows showing plain strings.
 */
public class StringWheelAdapter extends BaseWheelTextAdapter {
    private final List<String> items;

    public StringWheelAdapter(Context context, List<String> items) {
        super(context, AppResources.Layout2.wheelItem, AppResources.ButtonIds.wheelItemText);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // The index must be below getItemCount; the list is read as passed in, not copied.
        return items.get(index);
    }
}
