/*
 * Binds an image-only dialog. The image view is optionally switched to fit-center with
 * wrap-content height, then loaded with 16 dp rounded corners from a URL or a placeholder
 * resource. Taps on the image and on the close icon are both reported to the callback as dismiss
 * events, each with its own source.
 */
package lux.dialog.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.dialog.LuxDialog;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogCallback;
import com.velvatra.lux.widget.dialog.luxdialog.LuxDialogDismissEventSource;

import res.AppResources;

public class ImageBinder implements DialogContentBinder {
    @Override
    public void bind(View contentView, LuxDialog.Builder builder, LuxDialogCallback extHandler) {
        AppMethodBeat.i(104879);
        if (contentView == null || builder == null) {
            AppMethodBeat.o(104879);
            return;
        }
        YppImageView image = (YppImageView) contentView.findViewById(AppResources.Id.image);
        // fitCenter applies only when the image sits in a ConstraintLayout; clearing
        // dimensionRatio and using -2 (WRAP_CONTENT) lets the height follow the image instead of a
        // fixed ratio.
        if (builder.fitCenter && (image.getLayoutParams() instanceof ConstraintLayout.LayoutParams)) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) image.getLayoutParams();
            lp.dimensionRatio = null;
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            lp.height = -2;
        }
        loadImage(image, builder.imageUrl, builder.placeholderResId);
        LuxIconFont close = (LuxIconFont) contentView.findViewById(AppResources.Id.close_icon);
        if (builder.isShowCloseIcon) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
        // An image tap reports source IMAGE and a close tap reports CLOSEICON; both ignore a null
        // callback, and the close listener is set even while the icon is hidden.
        close.setOnClickListener(v -> onCloseClick(extHandler, v));
        image.setOnClickListener(v -> onImageClick(extHandler, v));
        AppMethodBeat.o(104879);
    }

    private static void onImageClick(LuxDialogCallback extHandler, View v) {
        AppMethodBeat.i(104910);
        if (extHandler != null) {
            extHandler.onDismissEvent(v, LuxDialogDismissEventSource.IMAGE);
        }
        AppMethodBeat.o(104910);
    }

    private static void onCloseClick(LuxDialogCallback extHandler, View v) {
        AppMethodBeat.i(104918);
        if (extHandler != null) {
            extHandler.onDismissEvent(v, LuxDialogDismissEventSource.CLOSEICON);
        }
        AppMethodBeat.o(104918);
    }

    /**
     * Outcomes by input: a URL with a positive placeholder id loads the URL with that placeholder;
     * a URL with an id of 0 or less loads the URL alone; no URL with an id of 0 or less still
     * calls load with the empty URL; no URL with a positive id loads the placeholder drawable
     * itself. Every branch uses the same corner radius.
     */
    private void loadImage(YppImageView imageView, String url, int placeResId) {
        AppMethodBeat.i(104898);
        int cornerRadius = DensityUtils2.dp2px(16.0f);
        if (placeResId <= 0 || hasText(url)) {
            if (placeResId <= 0 && hasText(url)) {
                imageView.setCornerRadius(cornerRadius).load(url);
            } else if (placeResId <= 0 || !hasText(url)) {
                imageView.setCornerRadius(cornerRadius).load(url);
            } else {
                imageView.setCornerRadius(cornerRadius).setPlaceholderResource(placeResId).load(url);
            }
        } else {
            // No url: show the placeholder resource itself
            imageView.setCornerRadius(cornerRadius).load(ColorUtils.getDrawable(placeResId));
        }
        AppMethodBeat.o(104898);
    }

    private boolean hasText(String text) {
        AppMethodBeat.i(104902);
        boolean notEmpty = !TextUtils.isEmpty(text);
        AppMethodBeat.o(104902);
        return notEmpty;
    }
}
