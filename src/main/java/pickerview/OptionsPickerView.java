/*
 * Builds a bottom dialog in code: a bar with cancel and confirm texts above a row of three
 * equal-width wheel columns, all hidden at first. setPicker or setPickers fills and shows columns,
 * setSelectOption and setSelectOptions move their current rows, and show places the dialog at the
 * bottom of the screen. Confirm reads each column through rowOf, so a column that was never given
 * rows reports 0.
 */
package pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatra.lux.component.picker.wheelview.view.LuxPickerWheelView;
import com.velvatra.lux.utils.DensityUtils2;

import java.util.List;

import lux.R;
import pickerlistener.OnOptionsSelectListener;

/**
 * A bottom picker of one to three independent wheel columns with cancel and confirm; confirm
 * tells the listener the row of each column (0 for a column not shown).
 *
 * @param <T> the type of the rows
 */
public class OptionsPickerView<T> {

    /**
     * The dialog and wheels are created once in the constructor and reused; each setPickers call
     * only changes the wheels' rows and visibility.
     */
    private final Dialog dialog;
    private final LinearLayout content;
    private final LuxPickerWheelView[] wheels = new LuxPickerWheelView[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp converted to pixels: the full amount at the sides, half of it above and below.
        int padding = DensityUtils2.dp2px(16);
        bar.setPadding(padding, padding / 2, padding, padding / 2);
        TextView cancel = new TextView(context);
        cancel.setText(R.string.lux_action_sheet_cancel);
        // Cancel only dismisses the dialog; the listener is not told.
        cancel.setOnClickListener(v -> dismiss());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView confirm = new TextView(context);
        confirm.setText(android.R.string.ok);
        // The rows are read before dismiss; with a null listener, confirm just closes the dialog.
        confirm.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsSelect(rowOf(0), rowOf(1), rowOf(2), v);
            }
            dismiss();
        });
        bar.addView(confirm);
        content.addView(bar);

        LinearLayout columns = new LinearLayout(context);
        // These ids let findViewById reach a single wheel from outside this class.
        int[] ids = {R.id.lux_picker_wheel_first, R.id.lux_picker_wheel_second, R.id.lux_picker_wheel_third};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new LuxPickerWheelView(context);
            wheels[i].setId(ids[i]);
            // Gone until setColumn gets a non-null list, so an unused column takes no width in the
            // row.
            wheels[i].setVisibility(View.GONE);
            columns.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(columns);
        dialog.setContentView(content);
    }

    private int rowOf(int column) {
        // Example: after setPickers(a, null, b), confirm reports the current rows of a and b, and
        // 0 for the middle column.
        return wheels[column].getVisibility() == View.VISIBLE ? wheels[column].getCurrentItem() : 0;
    }

    private void setColumn(int column, List<?> rows) {
        // A null list hides the column but leaves its earlier items on the wheel.
        wheels[column].setVisibility(rows == null ? View.GONE : View.VISIBLE);
        if (rows != null) {
            wheels[column].setItems(rows);
        }
    }

    /** One column. */
    public void setPicker(List<?> rows) {
        setPickers(rows, null, null);
    }

    /** Up to three independent columns; a null list leaves its column out. */
    public void setPickers(List<?> first, List<?> second, List<?> third) {
        setColumn(0, first);
        setColumn(1, second);
        setColumn(2, third);
    }

    /**
     * Moves the wheel even when its column is hidden; rowOf still reports 0 for that column.
     */
    public void setSelectOption(int option1) {
        wheels[0].setCurrentItem(option1);
    }

    public void setSelectOptions(int option1, int option2) {
        // Each overload sets the earlier columns through the shorter overload, then sets its own
        // last column.
        setSelectOption(option1);
        wheels[1].setCurrentItem(option2);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setSelectOptions(option1, option2);
        wheels[2].setCurrentItem(option3);
    }

    public View findViewById(int id) {
        return content.findViewById(id);
    }

    public void show() {
        dialog.show();
        // The window is read after show, and these settings are applied again on every show.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
