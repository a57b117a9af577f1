/*
 * Avatar editing widget that inflates its own layout and switches between default, loading and
 * error displays. It does this by toggling the visibility of a progress bar, a status text, an
 * icon and a tip text. Callers pick a display with showDefault, showLoading or showErrorTip, and
 * call loadAvatar separately. None of the state methods touch the avatar image.
 */
package com.mt.aboutme.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.repository.widget.MTIconFontView;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.ColorUtils;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.utils.LuxShapeBuilder;

import aboutme.R;

public class EditAvatarView extends FrameLayout {
    private TextView placeholderText;
    private MTIconFontView iconView;
    private ProgressBar progressBar;
    private YppImageView avatarImage;
    private TextView tipText;

    public EditAvatarView(Context context) {
        this(context, null);
    }

    public EditAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(80824);

        // Inflating with this view as the root attaches the layout's children to this FrameLayout,
        // so the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.view_edit_avatar, this);
        avatarImage = findViewById(R.id.avatar_image);
        placeholderText = findViewById(R.id.avatar_status_text);
        iconView = findViewById(R.id.avatar_icon);
        progressBar = findViewById(R.id.avatar_progress);
        tipText = findViewById(R.id.avatar_tip);

        // The icon gets a solid oval background and the status text a two-colour gradient running
        // bottom to top, both built in code.
        iconView.setBackground(new LuxShapeBuilder().setSolidColor(ColorUtils.getColor(R.color.avatar_icon_background)).setShape(GradientDrawable.OVAL).build());
        placeholderText.setBackground(new LuxShapeBuilder().setGradientColors(new int[]{ColorUtils.getColor(R.color.avatar_status_start), ColorUtils.getColor(R.color.avatar_status_end)}).setOrientation(GradientDrawable.Orientation.BOTTOM_TOP).build());
        AppMethodBeat.o(80824);
    }

    /**
     * Hides the spinner and icon and shows the default status string. The tip becomes INVISIBLE,
     * which keeps its space in the layout, unlike GONE.
     */
    public void showDefault() {
        AppMethodBeat.i(80835);
        progressBar.setVisibility(GONE);
        placeholderText.setVisibility(VISIBLE);
        placeholderText.setText(getContext().getString(R.string.avatar_default_status));
        iconView.setVisibility(GONE);
        tipText.setVisibility(INVISIBLE);
        AppMethodBeat.o(80835);
    }

    public void loadAvatar(String url) {
        AppMethodBeat.i(80842);
        // A null or empty url is ignored and the current image stays. Otherwise the placeholder
        // drawable also serves as the error image, and corners are rounded by
        // DensityUtils2.dp(8.0F).
        if (!TextUtils.isEmpty(url)) {
            avatarImage.setPlaceholderResource(R.drawable.avatar_placeholder).setErrorResource(R.drawable.avatar_placeholder)
                    .setCornerRadius(DensityUtils2.dp(8.0F)).load(url);
        }
        AppMethodBeat.o(80842);
    }

    /**
     * Leaves iconView untouched, so after showLoading the icon keeps whatever visibility the
     * previous state gave it.
     */
    public void showLoading() {
        AppMethodBeat.i(80862);
        progressBar.setVisibility(VISIBLE);
        placeholderText.setVisibility(GONE);
        tipText.setVisibility(INVISIBLE);
        AppMethodBeat.o(80862);
    }

    public void showErrorTip(String errorMsg) {
        AppMethodBeat.i(80879);
        progressBar.setVisibility(GONE);
        placeholderText.setVisibility(VISIBLE);
        placeholderText.setText(getContext().getString(R.string.avatar_error_status));
        tipText.setVisibility(VISIBLE);
        // A null or empty message falls back to the default error tip string resource.
        if (!TextUtils.isEmpty(errorMsg)) {
            tipText.setText(errorMsg);
        } else {
            tipText.setText(R.string.avatar_default_error_tip);
        }
        AppMethodBeat.o(80879);
    }

}
