/*
 * Supplies the wheel with one row per H5City, using the city item layout and writing each city's
 * name into the row's text view.
 */
package app.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.h5container.entity.H5City;

import java.util.List;

import wheel.BaseWheelTextAdapter;
import res.AppResources;

/**
 * Wheel adapter that shows H5City names. Each row's text is set in getItemView, not through
 * getItemText.
 */
public class CityWheelAdapter extends BaseWheelTextAdapter {
    private List<H5City> cities;

    public CityWheelAdapter(Context context, List<H5City> cities) {
        // The base class gets the row layout here. The item text view ID is set separately, and
        // getItemView looks up that same ID.
        super(context, AppResources.Layout2.cityItem, 0);
        AppMethodBeat.i(71254);
        this.cities = cities;
        this.setItemTextResource(AppResources.ButtonIds.itemText);
        AppMethodBeat.o(71254);
    }

    @Override
    public int getItemCount() {
        AppMethodBeat.i(71259);
        // A null list counts as zero rows, so the wheel shows nothing instead of failing.
        int n = cities != null ? cities.size() : 0;
        AppMethodBeat.o(71259);
        return n;
    }

    @Override
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        AppMethodBeat.i(71278);
        View view = super.getItemView(index, cachedView, parent);
        TextView cityTv = (TextView) view.findViewById(AppResources.ButtonIds.itemText);
        if (cities != null) {
            // index must be a valid position in cities, as getItemCount reports their number.
            H5City city = cities.get(index);
            cityTv.setText(city.name);
        }
        AppMethodBeat.o(71278);
        return view;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Left empty because getItemView writes the visible text itself.
        return "";
    }
}
