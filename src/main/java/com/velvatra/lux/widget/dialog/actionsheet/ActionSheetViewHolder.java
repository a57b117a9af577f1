/*
 * Binds one action-sheet item's model to a recycled row: its title, an optional tip, its enabled
 * state and a divider. Rows are reused, so the constructor records the layout's own text colours
 * and sizes once. bind puts those back whenever the model leaves a value at 0, so a previous
 * item's styling does not carry over to the next item.
 */
package com.velvatra.lux.widget.dialog.actionsheet;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import oa.R;

/**
 * Row of the action sheet: title, optional tip, and a divider under every row but the last.
 */
public class ActionSheetViewHolder extends RecyclerView.ViewHolder {
    private final TextView title;
    private final TextView tips;
    private final View divider;
    private final ColorStateList defaultTitleColor;
    private final float defaultTitleSize;
    private final ColorStateList defaultTipsColor;
    private final float defaultTipsSize;

    public ActionSheetViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.actionSheetTitle);
        tips = itemView.findViewById(R.id.actionSheetTips);
        divider = itemView.findViewById(R.id.actionSheetDivider);
        // These are read before any bind changes the views, so they hold the layout's values; they
        // are the fallback for models with a colour or size of 0.
        defaultTitleColor = title.getTextColors();
        defaultTitleSize = title.getTextSize();
        defaultTipsColor = tips.getTextColors();
        defaultTipsSize = tips.getTextSize();
    }

    public void bind(ActionSheetModel model, boolean last) {
        title.setText(model.title);
        if (model.titleColor != 0) {
            title.setTextColor(model.titleColor);
        } else {
            title.setTextColor(defaultTitleColor);
        }
        if (model.titleSize > 0) {
            // Model sizes are in dp, while the saved default is in pixels as getTextSize returns
            // it, so each branch names its own unit. A model size of 16 becomes 16 dp, and the
            // default is restored unscaled.
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.titleSize);
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleSize);
        }
        boolean hasTips = !TextUtils.isEmpty(model.titleTips);
        tips.setVisibility(hasTips ? View.VISIBLE : View.GONE);
        if (hasTips) {
            tips.setText(model.titleTips);
            if (model.tipsColor != 0) {
                tips.setTextColor(model.tipsColor);
            } else {
                tips.setTextColor(defaultTipsColor);
            }
            if (model.tipsSize > 0) {
                tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, model.tipsSize);
            } else {
                tips.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTipsSize);
            }
        }
        itemView.setEnabled(model.enable);
        itemView.setAlpha(model.enable ? 1f : 0.4f);
        divider.setVisibility(last ? View.GONE : View.VISIBLE);
    }
}
