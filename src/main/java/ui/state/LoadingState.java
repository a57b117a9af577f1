/*
 * Loading-state view that shows an APNG animation from assets above a line of text. onShow creates
 * the drawable on its first call and hands it to the image view through applyAnimation; later
 * calls only restart it, and onHide stops it, so one drawable is reused across show and hide
 * cycles. bindData sets the text and bottom padding, using a default string and 100 dp when they
 * are unset.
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

import state.StateData;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import stateview.BaseLoadingState;

/**
 * 加载状态
 */
public class LoadingState extends BaseLoadingState {

    private YppImageView image;
    private TextView text;
    private LinearLayout container;
    /**
     * Null until the first onShow, then kept for the life of this state view.
     */
    private APNGDrawable animation;

    /**
     * Casts to LoadingStateParams, so any other StateData subtype throws ClassCastException.
     */
    @Override
    public void bindData(StateData data) {
        AppMethodBeat.i(95763);
        bindData((LoadingStateParams) data);
        AppMethodBeat.o(95763);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.loadingStateLayout;
    }

    @Override
    protected void initViews(View rootView) {
        AppMethodBeat.i(95729);
        image = (YppImageView) rootView.findViewById(AppResources.Id.stateImage);
        text = (TextView) rootView.findViewById(AppResources.Id.stateText);
        container = (LinearLayout) rootView.findViewById(AppResources.Id.loadingContainer);
        AppMethodBeat.o(95729);
    }

    @Override
    public void onShow() {
        AppMethodBeat.i(95739);
        super.onShow();
        if (animation == null) {
            animation = APNGDrawable.fromAsset(context, "apng/ui_loading_shaking.png");
            applyAnimation();
        } else {
            animation.start();
        }
        AppMethodBeat.o(95739);
    }

    @Override
    public void onHide() {
        AppMethodBeat.i(95744);
        super.onHide();
        // The null check covers onHide arriving before any onShow has created the drawable.
        if (animation != null) {
            animation.stop();
        }
        AppMethodBeat.o(95744);
    }

    /**
     * Unlike the empty state, the image is not bound here; it only ever shows the animation set in
     * onShow.
     */
    public void bindData(LoadingStateParams params) {
        AppMethodBeat.i(95750);
        super.bindData(params);
        text.setText(TextUtils.isEmpty(params.text) ? getContext().getString(AppResources.Strings.defaultLoadingText) : params.text);
        container.setPadding(0, 0, 0, params.padding > 0 ? params.padding : DensityUtils2.dp2px(100.0F));
        AppMethodBeat.o(95750);
    }


    /**
     * Called only from onShow right after the drawable is created; it stops the drawable if it is
     * running, assigns it to the image view, then starts it.
     */
    private void applyAnimation() {
        AppMethodBeat.i(95758);
        if (animation.isRunning()) {
            animation.stop();
        }
        image.setImageDrawable(animation);
        animation.start();
        AppMethodBeat.o(95758);
    }

    @Override
    public String getStateName() {
        return "LuxLoadingState";
    }

    /**
     * Carries only text and padding; an empty text or a padding of 0 or less selects the defaults
     * in bindData.
     */
    public static class LoadingStateParams extends BaseLoadingStateParams {

        public String text;
        public int padding;


        @Override
        public String getStateName() {
            return "LuxLoadingState";
        }
    }
}
