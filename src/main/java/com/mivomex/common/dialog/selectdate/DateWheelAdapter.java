/*
 * Supplies wheel rows from a list of strings. The base adapter provides each row view from the
 * item_date_wheel layout, then getItemView writes the list entry at that row's index into its
 * tv_item text view. A null list yields zero rows.
 */
package com.mivomex.common.dialog.selectdate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;

import res.Res;
import wheel.BaseWheelTextAdapter;

import java.util.List;

public class DateWheelAdapter extends BaseWheelTextAdapter {

    private List<String> items;

    public DateWheelAdapter(Context context, List<String> tv) {
        super(context, Res.LayoutRes.item_date_wheel, 0);
        AppMethodBeat.i(34392);
        this.items = tv;
        setItemTextResource(Res.IdRes.tv_item);
        AppMethodBeat.o(34392);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(34395);
        // A null list counts as empty, so the wheel shows no rows instead of failing.
        int result = items != null ? items.size() : 0;
        AppMethodBeat.o(34395);
        return result;
    }

    @Override
    public View getItemView(int index, View view, ViewGroup viewGroup) {
        AppMethodBeat.i(34400);
        View result = super.getItemView(index, view, viewGroup);
        TextView textView = (TextView) result.findViewById(Res.IdRes.tv_item);
        if (items != null) {
            textView.setText(items.get(index));
        }

        AppMethodBeat.o(34400);
        return result;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return "";
    }
}
