package pickerlistener;

import android.view.View;

/**
 * Told the rows of the (up to three) columns when an options picker is confirmed.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int option1, int option2, int option3, View v);
}
