/*
 * Fills a shared dialog layout around a caller-supplied view. It moves builder.customView into the
 * content container and shows or hides the confirm, cancel, title and close widgets based on the
 * builder's texts and flags. It also caps the content height and routes the three taps to the
 * callback. Every view it changes is looked up from contentView, so binding the same layout again
 * replaces the previous custom view instead of stacking a second one.
 */
package lux.dialog.binder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.lux.utils.ViewExtKt;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogBinders;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogCallback;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

import res.AppResources;

public class CustomViewBinder implements DialogContentBinder {
    @Override
    public void bind(View contentView, LuxDialog.Builder builder, LuxDialogCallback extMessageHandler) {
        AppMethodBeat.i(104803);
        // Null inputs leave the layout untouched; the closing trace call is repeated here so every
        // exit matches the opening one.
        if (contentView == null || builder == null) {
            AppMethodBeat.o(104803);
            return;
        }
        LuxButton confirmBtn = (LuxButton) contentView.findViewById(AppResources.Id.confirm_button);
        TextView cancel = (TextView) contentView.findViewById(AppResources.Id.cancel_button);
        TextView title = (TextView) contentView.findViewById(AppResources.Id.title);
        FrameLayout luxDialogContentCl = (FrameLayout) contentView.findViewById(AppResources.Id.content_container);
        ConstraintLayout btnLayout = (ConstraintLayout) contentView.findViewById(AppResources.Id.button_layout);
        ConstraintLayout content = (ConstraintLayout) contentView.findViewById(AppResources.Id.content_layout);
        LuxIconFont closeIconFont = (LuxIconFont) contentView.findViewById(AppResources.Id.close_icon);
        // Caps the whole content block at three quarters of the screen height; for example, a 2400
        // px tall screen gives a maximum of 1800 px.
        content.setMaxHeight((int) (((double) DensityUtils2.getScreenHeight()) * 0.75d));
        // A view can have only one parent, and addView throws if it already has one, so the custom
        // view is detached first (for example, when the same builder is shown twice). customView
        // must be non-null at this point.
        if (builder.customView.getParent() != null) {
            ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
        }
        luxDialogContentCl.removeAllViews();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the view takes the full container width
        // and the height of its own content.
        luxDialogContentCl.addView(builder.customView, new FrameLayout.LayoutParams(-1, -2));
        if (TextUtils.isEmpty(builder.confirmText)) {
            confirmBtn.setVisibility(View.GONE);
        } else {
            confirmBtn.setVisibility(View.VISIBLE);
            confirmBtn.setText(builder.confirmText);
        }
        // With no cancel button, the confirm button gets a 0.72 width fraction and 0.5 bias; with
        // one, it gets 0.47 and 1.0 so the two buttons share the row.
        if (TextUtils.isEmpty(builder.cancelText)) {
            cancel.setVisibility(View.GONE);
            LuxDialogBinders.setWidthPercentAndBias(confirmBtn, 0.72f, 0.5f);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setText(builder.cancelText);
            LuxDialogBinders.setWidthPercentAndBias(confirmBtn, 0.47f, 1.0f);
        }
        // When there is no title, the content block's top margin is dropped so it starts at the
        // top edge.
        if (TextUtils.isEmpty(builder.title)) {
            title.setVisibility(View.GONE);
            ViewExtKt.setTopMargin(content, 0);
        } else {
            title.setText(builder.title);
            title.setVisibility(View.VISIBLE);
        }
        // Hiding the button row also removes the content's bottom margin; the click listeners
        // below are still attached to the hidden buttons.
        if (builder.hideBottomBtn) {
            btnLayout.setVisibility(View.GONE);
            ViewExtKt.setBottomMargin(content, 0);
        }
        // Cap the height of the custom content container
        if (!(builder.dialogStyle == null || builder.dialogStyle.maxHeight <= 0)) {
            // Only a positive maxHeight applies. The ConstraintSet copies the current constraints
            // of content's children, limits the container, and writes them back, all still inside
            // the 75% cap set earlier.
            ConstraintSet c = new ConstraintSet();
            c.clone(content);
            c.constrainMaxHeight(luxDialogContentCl.getId(), builder.dialogStyle.maxHeight);
            c.applyTo(content);
        }
        if (builder.isShowCloseIcon) {
            closeIconFont.setVisibility(View.VISIBLE);
        } else {
            closeIconFont.setVisibility(View.GONE);
        }
        // Listeners are set whether or not the close icon is visible; each handler ignores a null
        // callback.
        closeIconFont.setOnClickListener(v -> onCloseClick(extMessageHandler, v));
        confirmBtn.setOnClickListener(v -> onConfirmClick(extMessageHandler, v));
        cancel.setOnClickListener(v -> onCancelClick(extMessageHandler, v));
        AppMethodBeat.o(104803);
    }

    /**
     * Cancel and close both report a dismiss event and are told apart only by the source constant.
     */
    private static void onCancelClick(LuxDialogCallback extHandler, View v) {
        AppMethodBeat.i(104813);
        if (extHandler != null) {
            extHandler.onDismissEvent(v, LuxDialogDismissEventSource.CANCEL);
        }
        AppMethodBeat.o(104813);
    }

    /**
     * Confirm taps are reported through onNegativeClick with the tapped view.
     */
    private static void onConfirmClick(LuxDialogCallback extHandler, View v) {
        AppMethodBeat.i(104829);
        if (extHandler != null) {
            extHandler.onNegativeClick(v);
        }
        AppMethodBeat.o(104829);
    }

    private static void onCloseClick(LuxDialogCallback extHandler, View v) {
        AppMethodBeat.i(104841);
        if (extHandler != null) {
            extHandler.onDismissEvent(v, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(104841);
    }
}
