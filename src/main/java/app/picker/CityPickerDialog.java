/*
 * Shows a bottom sheet with two linked wheels, one for provinces and one for the cities of the
 * chosen province, and reports the chosen names to a listener. newInstance stores the province
 * list and two start positions in the arguments. initViews reads them back, fills the province
 * wheel, then fills the city wheel through updateCities. Turning the province wheel refills the
 * city wheel from that province and moves it to its first city. The cities field holds the city
 * list of the province last loaded by updateCities, and getSelectedCityName reads it on confirm.
 */
package app.picker;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.spinnerwheel.AbstractWheel;
import com.elralix.ui.widget.spinnerwheel.WheelVerticalView;
import com.velvatra.android.h5container.entity.H5City;

import java.util.ArrayList;
import java.util.List;

import app.dialog.BaseDialogFragment;
import com.velvatra.lux.utils.DensityUtils;
import res.AppResources;

public class CityPickerDialog extends BaseDialogFragment {
    WheelVerticalView provinceWheel;
    WheelVerticalView cityWheel;

    private Context context2;
    private List<H5City> provinces;
    /**
     * City list currently shown in cityWheel, or null if the last loaded province had none.
     */
    private ArrayList<H5City> cities;
    private OnCitySelectedListener listener;

    /**
     * Start positions from the arguments. They are not updated when the wheels move, so the
     * selection is read from the wheels themselves.
     */
    private int provinceIndex;
    private int cityIndex;


    /** A picker over the given provinces, opened on the province and city at these positions. */
    public static CityPickerDialog newInstance(ArrayList<H5City> provinces, int provinceIndex, int citiesIndex) {
        // The bundle keys here must match the ones readArguments reads.
        CityPickerDialog dialog = new CityPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CITIES", provinces);
        bundle.putInt("provinceIndex", provinceIndex);
        bundle.putInt("citiesIndex", citiesIndex);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(OnCitySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(75624);
        super.onStart();
        Window window = getDialog().getWindow();
        if (window == null) {
            AppMethodBeat.o(75624);
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = getDimAmount();
        window.setGravity(getGravity());
        window.setBackgroundDrawableResource(AppResources.Drawables.dialogBackground);
        window.addFlags(getWindowFlags());
        window.setWindowAnimations(AppResources.Styles.dialogAnimation);
        // Full screen width and a third of screen height: on a 1080 by 1920 screen the dialog is
        // 1080 wide and 640 tall. setAttributes then applies these together with the dim amount.
        attributes.width = DensityUtils.getScreenWidth(getContext());
        attributes.height =DensityUtils.getScreenHeight(getContext()) / 3;
        window.setAttributes(attributes);
        AppMethodBeat.o(75624);
    }

    @Override
    protected int getLayoutRes() {
        return AppResources.Layout2.cityPicker;
    }

    @Override
    protected void initViews() {
        AppMethodBeat.i(75645);
        // Must run first, because it sets context2 and provinces, which the adapters below use.
        readArguments();
        rootView.findViewById(AppResources.ButtonIds.cancel)
                .setOnClickListener(v -> this.onCancel(v));
        rootView.findViewById(AppResources.ButtonIds.confirm)
                .setOnClickListener(v -> this.onConfirm(v));
        provinceWheel = (WheelVerticalView) rootView.findViewById(AppResources.ButtonIds.provinceWheel);
        cityWheel = (WheelVerticalView) rootView.findViewById(AppResources.ButtonIds.cityWheel);
        CityWheelAdapter provinceAdapter = createCityAdapter(provinces);
        provinceWheel.setViewAdapter(provinceAdapter);
        // The start position is set before the changing listener is added, so it cannot trigger
        // onProvinceScrolled and reset the city wheel to 0. restoreSelection then places the city
        // wheel at the saved cityIndex.
        provinceWheel.setCurrentItem(provinceIndex);
        provinceWheel.addChangingListener((wheel, oldValue, newValue) -> {
            onProvinceScrolled(wheel, oldValue, newValue);
        });
        restoreSelection();
        AppMethodBeat.o(75645);
    }


    private void onCancel(View v) {
        AppMethodBeat.i(75702);
        dismiss();
        AppMethodBeat.o(75702);
    }

    private void onProvinceScrolled(AbstractWheel wheel, int oldValue, int newValue) {
        AppMethodBeat.i(75699);
        // Each province change reloads cities for the new position and starts at city 0; oldValue
        // is not used.
        updateCities(newValue, 0);
        AppMethodBeat.o(75699);
    }


    private void readArguments() {
        AppMethodBeat.i(75659);
        context2 = getContext();
        Bundle bundle = getArguments();
        // Without arguments the province list is empty and both start indices stay 0, so
        // updateCities returns early and the city wheel gets no adapter.
        if (bundle == null) {
            this.provinces = new ArrayList<>();
            AppMethodBeat.o(75659);
            return;
        }
        provinces = (List<H5City>) bundle.getSerializable("CITIES");
        if (provinces == null) {
            this.provinces = new ArrayList<>();
        }
        provinceIndex = bundle.getInt("provinceIndex", 0);
        cityIndex = bundle.getInt("citiesIndex", 0);
        AppMethodBeat.o(75659);
    }

    private CityWheelAdapter createCityAdapter(List<H5City> provinces) {
        AppMethodBeat.i(75661);
        CityWheelAdapter adapter = new CityWheelAdapter(context2, provinces);
        AppMethodBeat.o(75661);
        return adapter;
    }

    private void restoreSelection() {
        AppMethodBeat.i(75663);
        updateCities(provinceIndex, cityIndex);
        AppMethodBeat.o(75663);
    }

    private void updateCities(int provinceIndex, int cityIndex) {
        AppMethodBeat.i(75672);
        if (this.provinces == null || this.provinces.isEmpty()) {
            AppMethodBeat.o(75672);
            return;
        }
        // provinceIndex must be a valid position in provinces. The field is assigned before the
        // null check, so a province with no cities leaves it null while the city wheel keeps the
        // previous adapter, and confirm then reports a null city name.
        cities = provinces.get(provinceIndex).cities;
        if (cities == null) {
            AppMethodBeat.o(75672);
            return;
        }
        CityWheelAdapter cityAdapter = this.createCityAdapter(cities);
        cityWheel.requestLayout();
        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCurrentItem(cityIndex);
        AppMethodBeat.o(75672);
    }

    private void onConfirm(View v) {
        AppMethodBeat.i(75676);
        if (this.listener != null) {
            // Either name may be null when a list is empty or an entry is null. The dialog is
            // dismissed whether or not a listener is set.
            this.listener.onCitySelected(this.getSelectedProvinceName(), this.getSelectedCityName());
        }
        dismiss();
        AppMethodBeat.o(75676);
    }

    private String getSelectedProvinceName() {
        AppMethodBeat.i(75682);
        if (this.provinces == null || this.provinces.isEmpty()) {
            AppMethodBeat.o(75682);
            return null;
        }
        // Reads the wheel's current item rather than provinceIndex, so it reflects any scrolling
        // since the dialog opened.
        H5City province = provinces.get(provinceWheel.getCurrentItem());
        if (province == null) {
            AppMethodBeat.o(75682);
            return null;
        }
        String name = province.name;
        AppMethodBeat.o(75682);
        return name;
    }

    private String getSelectedCityName() {
        AppMethodBeat.i(75695);
        if (cities == null || cities.isEmpty()) {
            AppMethodBeat.o(75695);
            return null;
        }
        H5City city = cities.get(cityWheel.getCurrentItem());
        if (city == null) {
            AppMethodBeat.o(75695);
            return null;
        }
        String name = city.name;
        AppMethodBeat.o(75695);
        return name;
    }


    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public interface OnCitySelectedListener {
        void onCitySelected(String selectedProvinceName, String selectedCityName);
    }
}
