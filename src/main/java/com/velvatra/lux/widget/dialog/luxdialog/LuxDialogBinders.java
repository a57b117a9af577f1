package com.velvatra.lux.widget.dialog.luxdialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import lux.dialog.binder.CustomViewBinder;
import lux.dialog.binder.DialogContentBinder;
import lux.dialog.binder.ImageBinder;
import lux.dialog.binder.TextBinder;

/** The content binder of each LuxDialog layout, and layout helpers the binders share. */
public final class LuxDialogBinders {

    private LuxDialogBinders() {
    }

    public static DialogContentBinder binderFor(LuxDialogLayoutType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case IMAGE:
                return new ImageBinder();
            case CUSTOMEVIEW:
                return new CustomViewBinder();
            default:
                return new TextBinder();
        }
    }

    /** Width as a share of the parent and horizontal bias, for a view in a ConstraintLayout. */
    public static void setWidthPercentAndBias(View view, float percent, float bias) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) params;
            lp.matchConstraintPercentWidth = percent;
            lp.matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT;
            lp.horizontalBias = bias;
            view.setLayoutParams(lp);
        }
    }
}
