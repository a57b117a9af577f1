/*
 * A plain View that shows a popup's background drawable taken from a ResultEvent. create builds
 * and binds it in one call. When TableSpec.isEmptyBackground returns true, the view is GONE and
 * keeps no reference; otherwise it is shown with that drawable and remembers the event.
 * applyBackground later re-applies the event's current drawable, and clear drops the event so
 * applyBackground does nothing.
 */
package com.velvatra.popup;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.bx.soraka.trace.core.AppMethodBeat;

import util.TableSpec;
import util.ViewUtils;

class PopupBackgroundView extends View {
    ResultEvent background;

    /**
     * Constructors are private, so instances come only from create.
     */
    private PopupBackgroundView(Context context) {
        this(context, null);
    }

    private PopupBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PopupBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PopupBackgroundView create(Context context, ResultEvent background) {
        AppMethodBeat.i(108290);
        PopupBackgroundView view = new PopupBackgroundView(context);
        view.bind(context, background);
        AppMethodBeat.o(108290);
        return view;
    }

    /**
     * A null background throws NullPointerException here.
     */
    private void bind(Context context, ResultEvent background) {
        AppMethodBeat.i(108294);
        if (TableSpec.isEmptyBackground(background.getPopupBackground())) {
            setVisibility(GONE);
            AppMethodBeat.o(108294);
            return;
        }
        this.background = background;
        setVisibility(VISIBLE);
        ViewUtils.setBackground(this, background.getPopupBackground());
        AppMethodBeat.o(108294);
    }

    public void clear() {
        this.background = null;
    }

    public void applyBackground() {
        AppMethodBeat.i(108297);
        if (background != null) {
            // setBackground exists from API 16; older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                setBackground(background.getPopupBackground());
            } else {
                setBackgroundDrawable(background.getPopupBackground());
            }
        }
        AppMethodBeat.o(108297);
    }
}
