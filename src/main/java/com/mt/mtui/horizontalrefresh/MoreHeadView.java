/*
 * Supplies a head view: createView inflates the layout, keeps its hint text and arrow, and applies
 * any text color, arrow image or background given to the constructor. Later, onReset, onDrag and
 * onReleaseToRefresh switch between two vertical hint texts and rotate the arrow to 0 or 180
 * degrees. The state field makes each rotation start only once per change.
 */
package com.mt.mtui.horizontalrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mt.mtui.R;
import com.elralix.ui.widget.horizontalrefresh.HeadProvider;

import com.velvatra.lux.utils.DensityUtils;

/**
 * Head view with a vertical hint text and an arrow.
 */
public class MoreHeadView implements HeadProvider {
    private final Context context;
    private TextView hintText;
    private ImageView arrowImage;

    // 0: reset, 1: dragging, 2: release to refresh
    private int state = 1;

    public MoreHeadView(Context context) {
        this.context = context;
    }

    public MoreHeadView(Context context, int arrowRes, int textColor, int bgColor) {
        this.context = context;
        this.arrowRes = arrowRes;
        this.textColor = textColor;
        this.bgColor = bgColor;
    }

    /**
     * Field initializers run before either constructor body, so these -1 defaults remain only with
     * the one-argument constructor; -1 keeps what the inflated layout defines.
     */
    private int arrowRes = - 1;
    private int textColor  = - 1;
    private int bgColor = - 1;

    @Override
    public void onReset(int type, View headerView) {
        arrowImage.animate().rotation(0);
        state = 0;
    }

    @Override
    public void onDrag(float offset, float pulledFraction, View headView) {

        // Beyond the trigger distance this does nothing, so the release hint stays; each character
        // sits on its own line, giving vertical text.
        if(  Math.abs(offset) < getTriggerDistance()){
            hintText.setText("滑\n动\n查\n看\n相\n册");
            if (1 != state){
                arrowImage.animate().rotation(0);
                state = 1;
            }
        }
    }

    @Override
    public void onReleaseToRefresh(View headView) {
        hintText.setText("松\n手\n查\n看\n相\n册");
        if (2 != state){
            arrowImage.animate().rotation(180);
            state = 2;
        }
    }

    @Override
    public void onRefreshing(View headView) {

    }

    @Override
    public View createView(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.horizontal_more_head, parent, false);
        hintText = (TextView) view.findViewById(R.id.more_hint_text);
        arrowImage = (ImageView) view.findViewById(R.id.more_arrow_image);
        if (textColor!=-1){
            hintText.setTextColor(textColor);
        }
        if (arrowRes!=-1){
            arrowImage.setImageResource(arrowRes);
        }
        if (bgColor!=-1){
            view.setBackgroundColor(bgColor);
        }

        return view;
    }

    @Override
    public int getTriggerDistance() {
        return DensityUtils.dpToPx(60);
    }
}
