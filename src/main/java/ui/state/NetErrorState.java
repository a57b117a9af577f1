/*
 * Network-error view made of an image, title, message, retry button and container. initViews finds
 * the views and wires the button to onRetryClick, which reports the click through the inherited
 * listener. bindData fills the image and texts from NetErrorStateParams, using defaults for empty
 * fields, and shows or hides the title, message and button by their flags.
 */
package ui.state;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mt.mtui.AppResources;
import com.elralix.ui.widget.yppmageview.YppImageView;
import com.velvatra.lux.utils.DensityUtils2;
import com.velvatra.lux.widget.button.LuxButton;

import state.StateData;
import stateview.BaseNetErrorState;

/**
 * 网络错误
 */
public class NetErrorState extends BaseNetErrorState {

    private static final int defaultImageRes = AppResources.Drawable2.defaultNetErrorImage;

    private YppImageView image;
    private TextView title, message;
    private LuxButton retryButton;
    private LinearLayout container;

    /**
     * Casts to NetErrorStateParams, so any other StateData subtype throws ClassCastException.
     */
    @Override
    public void bindData(StateData data) {
        AppMethodBeat.i(95857);
        bindData((NetErrorStateParams) data);
        AppMethodBeat.o(95857);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.netErrorStateLayout;
    }

    @Override
    protected void initViews(View rootView) {
        AppMethodBeat.i(95797);
        image = (YppImageView) rootView.findViewById(AppResources.Id.netErrorImage);
        title = (TextView) rootView.findViewById(AppResources.Id.netErrorTitle);
        message = (TextView) rootView.findViewById(AppResources.Id.netErrorMessage);
        retryButton = (LuxButton) rootView.findViewById(AppResources.Id.netErrorButton);
        container = (LinearLayout) rootView.findViewById(AppResources.Id.netErrorContainer);
        // Registered once here, so the click handler survives later bindData calls, which only
        // change text and visibility.
        retryButton.setOnClickListener(this::onRetryClick);
        AppMethodBeat.o(95797);
    }

    /**
     * Forwards the click with the event key "BxNetErrorState_CLICK" and the clicked view; nothing
     * happens when no listener is set.
     */
    private void onRetryClick(View view) {
        AppMethodBeat.i(95864);
        if (listener != null) {
            listener.onEventListener("BxNetErrorState_CLICK", view);
        }
        AppMethodBeat.o(95864);
    }

    /**
     * Text is set even on parts that the flags hide, so a hidden title reappears with its text if
     * a later bind clears its flag.
     */
    public void bindData(NetErrorStateParams params) {
        AppMethodBeat.i(95850);
        super.bindData(params);
        image.setImageResource(params.imageRes == 0 ? defaultImageRes : params.imageRes);
        title.setText(TextUtils.isEmpty(params.titleText) ? getContext().getString(AppResources.Strings.defaultNetErrorTitle) : params.titleText);
        message.setText(TextUtils.isEmpty(params.messageText) ? getContext().getString(AppResources.Strings.defaultNetErrorMessage) : params.messageText);
        // The default button label is a literal string, while the title and message defaults come
        // from string resources.
        retryButton.setText(TextUtils.isEmpty(params.buttonText) ? "刷新" : params.buttonText);
        title.setVisibility(params.titleHidden ? View.GONE : View.VISIBLE);
        message.setVisibility(params.messageHidden ? View.GONE : View.VISIBLE);
        retryButton.setVisibility(params.buttonHidden ? View.GONE : View.VISIBLE);
        container.setPadding(0, 0, 0, params.padding > 0 ? params.padding : DensityUtils2.dp2px(100.0F));
        AppMethodBeat.o(95850);
    }

    @Override
    public String getStateName() {
        return "LuxNetErrorState";
    }

    /**
     * The booleans default to false, so each part is visible unless its flag is set; imageRes 0
     * and padding of 0 or less pick the defaults.
     */
    public static class NetErrorStateParams extends BaseNetErrorStateParams {

        public String titleText, messageText, buttonText;
        public int imageRes, padding;
        public boolean titleHidden, messageHidden, buttonHidden;

        @Override
        public String getStateName() {
            return "LuxNetErrorState";
        }
    }
}
