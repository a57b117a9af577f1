/*
 * Contract each dialog variant implements to fill a content view from builder settings.
 */
package lux.dialog.binder;

import android.view.View;

import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogCallback;

public interface DialogContentBinder {
    void bind(View contentView, LuxDialog.Builder builder, LuxDialogCallback extHandler);
}
