package pickerbuilder;

import android.content.Context;

import pickerlistener.OnOptionsSelectListener;
import pickerview.OptionsPickerView;

/**
 * Makes an options picker that reports its confirmed rows to the listener.
 */
public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener);
    }
}
