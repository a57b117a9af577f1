/*
 * Empty-state view: initViews finds the image, text and container in the inflated layout, and
 * bindData fills them from an EmptyStateParams. When a field is unset (image 0, empty text,
 * padding not positive), bindData falls back to the default image, the default string and 100 dp
 * of bottom padding.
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
import stateview.BaseStateView;

/**
 * 空状态
 */
public class EmptyState extends BaseStateView {

    private static final int defaultImageRes = AppResources.Drawable2.defaultEmptyImage;
    private YppImageView image;
    private TextView title;
    private LinearLayout container;

    /**
     * Casts to EmptyStateParams, so any other StateData subtype throws ClassCastException here.
     */
    @Override
    public void bindData(StateData data) {
        AppMethodBeat.i(95698);
        bindData((EmptyStateParams) data);
        AppMethodBeat.o(95698);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.Layout2.emptyStateLayout;
    }

    @Override
    protected void initViews(View rootView) {
        AppMethodBeat.i(95682);
        image = (YppImageView) rootView.findViewById(AppResources.Id.stateImage);
        title = (TextView) rootView.findViewById(AppResources.Id.stateText);
        container = (LinearLayout) rootView.findViewById(AppResources.Id.emptyContainer);
        AppMethodBeat.o(95682);
    }

    /**
     * Depends on initViews having run first, since the three view fields are only assigned there.
     */
    public void bindData(EmptyStateParams params) {
        AppMethodBeat.i(95693);
        super.bindData(params);
        image.setImageResource(params.imageRes == 0 ? defaultImageRes : params.imageRes);
        title.setText(TextUtils.isEmpty(params.text) ? getContext().getString(AppResources.Strings.defaultEmptyText) : params.text);
        container.setPadding(0, 0, 0, params.padding > 0 ? params.padding : DensityUtils2.dp2px(100.0F));
        AppMethodBeat.o(95693);
    }

    @Override
    public String getStateName() {
        return "LuxEmptyState";
    }

    public static class EmptyStateParams extends BaseStateParams {

        public String text;
        public int imageRes, padding;

        /**
         * With this constructor, text is null and imageRes and padding are 0, so every default in
         * bindData applies.
         */
        public EmptyStateParams() {
            super();
        }

        /**
         * Padding stays 0 here, so bindData uses the 100 dp default.
         */
        public EmptyStateParams(String text, int imageRes) {
            this.text = text;
            this.imageRes = imageRes;
        }

        @Override
        public String getStateName() {
            return "LuxEmptyState";
        }
    }
}
